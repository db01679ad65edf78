// Stand-in for the vivo ad SDK, which is not served: only what the game calls, no network.
package com.vivo.mobilead.unified.base;

public class AdParams {
    public static class Builder {
        public Builder(String positionId) {
        }

        public Builder setFloorPrice(int floorPrice) {
            return this;
        }

        public AdParams build() {
            return new AdParams();
        }
    }
}
