// Stand-in for the vivo ad SDK, which is not served: only what the game calls, no network.
package com.vivo.mobilead.unified.base;

public class AdParams {
    private final int floorPrice;

    private AdParams(int floorPrice) {
        this.floorPrice = floorPrice;
    }

    public int getFloorPrice() {
        return floorPrice;
    }

    public static class Builder {
        private int floorPrice;

        public Builder(String positionId) {
        }

        public Builder setFloorPrice(int floorPrice) {
            this.floorPrice = floorPrice;
            return this;
        }

        public AdParams build() {
            return new AdParams(floorPrice);
        }
    }
}
