// Stand-in for the vivo ad SDK, which is not served: only what the game calls, no network.
// The bid is the static price, which a run sets; the last win or loss notice is kept in notice,
// and the floor price that the last loaded request carried in floorPrice.
package com.vivo.mobilead.unified.reward;

import android.app.Activity;
import android.content.Context;

import com.vivo.mobilead.unified.base.AdParams;

public class UnifiedVivoRewardVideoAd {
    public static int price;
    public static String notice;
    public static int floorPrice;
    private final AdParams params;
    private final UnifiedVivoRewardVideoAdListener listener;

    public UnifiedVivoRewardVideoAd(Context context, AdParams params, UnifiedVivoRewardVideoAdListener listener) {
        this.params = params;
        this.listener = listener;
    }

    public void loadAd() {
        floorPrice = params.getFloorPrice();
        listener.onAdReady();
    }

    public int getPrice() {
        return price;
    }

    public void sendWinNotification(int winPrice) {
        notice = "win " + winPrice;
    }

    public void sendLossNotification(int reason, int winPrice) {
        notice = "loss " + reason + " " + winPrice;
    }

    /**
     * Fires show, reward and close at once, unlike the SDK, which calls them as the player watches
     * the video.
     */
    public void showAd(Activity activity) {
        listener.onAdShow();
        listener.onRewardVerify();
        listener.onAdClose();
    }
}
