// Stand-in for the vivo ad SDK, which is not served: only what the game calls, no network.
package com.vivo.mobilead.unified.base;

public class AdParams {
    public final String positionId;
    public int floorPrice;

    private AdParams(String positionId) {
        this.positionId = positionId;
    }

    public static class Builder {
        private final String positionId;
        private int floorPrice;

        public Builder(String positionId) {
            this.positionId = positionId;
        }

        public Builder setFloorPrice(int floorPrice) {
            this.floorPrice = floorPrice;
            return this;
        }

        public AdParams build() {
            AdParams params = new AdParams(positionId);
            params.floorPrice = floorPrice;
            return params;
        }
    }
}
