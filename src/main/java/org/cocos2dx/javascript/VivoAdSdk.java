/*
 * Drives rewarded video ads through the ad SDK and reports the reward back to the game's
 * JavaScript. init configures the SDK with the media ID and a device-data controller, and
 * initVedioAdParams creates the params builder. loadRewardAd then sets a floor price and starts a
 * load. Once the ad is ready, the listener reports the bid and shows the ad, and after reward
 * verification it signals JavaScript. The single instance in ins serves both the static entry
 * point and the listener.
 */
package org.cocos2dx.javascript;

import static android.content.ContentValues.TAG;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.util.Log;

import com.vivo.mobilead.manager.VInitCallback;
import com.vivo.mobilead.manager.VivoAdManager;
import com.vivo.mobilead.model.VAdConfig;
import com.vivo.mobilead.model.VCustomController;
import com.vivo.mobilead.model.VLocation;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.reward.UnifiedVivoRewardVideoAd;
import com.vivo.mobilead.unified.reward.UnifiedVivoRewardVideoAdListener;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

public class VivoAdSdk {
    public static String mediaID = "YOUR_MEDIA_ID";
    public static String VIDEO_AD_ID = "YOUR_VIDEO_AD_ID";

    private static VivoAdSdk ins;
    private AdParams.Builder builder;
    private AdParams adParams;

    private UnifiedVivoRewardVideoAd vivoRewardVideoAd;

    /**
     * Uses the instance made by getInstance, so getInstance must run first. initVedioAdParams must
     * also run before this, because loadRewardAd needs the builder.
     */
    public static void callVideoAd() {
        ins.loadRewardAd();
    }

    public static VivoAdSdk getInstance() {
        if (ins == null) ins = new VivoAdSdk();
        return ins;
    }

    private UnifiedVivoRewardVideoAdListener rewardVideoAdListener = new UnifiedVivoRewardVideoAdListener() {
        @Override
        public void onAdShow() {

        }

        @Override
        public void onAdClick() {

        }

        @Override
        public void onAdClose() {

        }

        @Override
        public void onRewardVerify() {
            // The script call is posted to the Cocos2d-x GL thread, where the JavaScript engine
            // runs, and invokes videoComplete on cc.Utils.
            Cocos2dxHelper.runOnGLThread(new Runnable() {
                @Override
                public void run() {
                    Log.d(TAG, "java call ts ");
                    Cocos2dxJavascriptJavaBridge.evalString("cc[\"Utils\"].videoComplete()");
                }
            });
        }

        @Override
        public void onAdFailed(VivoAdError vivoAdError) {

        }

        @Override
        public void onAdReady() {
            // The bid is reported before the ad is shown, and the SDKWrapper context must be an
            // Activity for the cast to hold.
            handlerBidding();
            vivoRewardVideoAd.showAd((Activity) SDKWrapper.getInstance().getContext());
        }
    };

    // Reports a win (price capped at 8) when the bid reaches the floor of 7, otherwise a loss
    private void handlerBidding() {
        if (vivoRewardVideoAd == null) {
            return;
        }

        Log.d(TAG, "vivo ad price: " + vivoRewardVideoAd.getPrice());
        if (vivoRewardVideoAd.getPrice() >= 7) {
            // Takes the smaller of the price and 8, so a price of 12 notifies 8 and a price of 7
            // notifies 7.
            int winnerPrice = 8 > vivoRewardVideoAd.getPrice() ? vivoRewardVideoAd.getPrice() : 8;
            vivoRewardVideoAd.sendWinNotification(winnerPrice);
        } else {
            // A price of 5, for example, lands here.
            vivoRewardVideoAd.sendLossNotification(1, 7);
        }
    }

    public void init() {
        // The controller tells the SDK which device data it may use. The IMEI and location getters
        // return null, so no value for those comes from here, and personalized recommendation is
        // turned off.
        VAdConfig vAdConfig = new VAdConfig.Builder().setMediaId(mediaID).setDebug(false).setCustomController(new VCustomController() {
            @Override
            public boolean isCanUsePhoneState() {
                return true;
            }

            @Override
            public String getImei() {
                return null;
            }

            @Override
            public boolean isCanUseLocation() {
                return true;
            }

            @Override
            public VLocation getLocation() {
                return null;
            }

            @Override
            public boolean isCanUseWifiState() {
                return true;
            }

            @Override
            public boolean isCanUseWriteExternal() {
                return true;
            }

            @Override
            public boolean isCanUseApplist() {
                return true;
            }

            @Override
            public boolean isCanPersonalRecommend() {
                return false;
            }

            @Override
            public boolean isCanUseImsi() {
                return true;
            }
        }).build();
        // The outcome is only logged; nothing here records it or retries.
        VivoAdManager.getInstance().init(App.getInstance(), vAdConfig, new VInitCallback() {
            @Override
            public void suceess() {
                Log.d(TAG, "suceess: ");
            }

            @Override
            public void failed(@NonNull VivoAdError vivoAdError) {
                Log.e("SDKInit", "failed: " + vivoAdError.toString());
            }
        });
    }

    public void initVedioAdParams() {
        // Builds a first params object from the video ad ID; loadRewardAd later rebuilds from this
        // same builder.
        builder = new AdParams.Builder(VIDEO_AD_ID);
        adParams = builder.build();
    }

    public void loadRewardAd() {
        // The floor of 7 matches the threshold handlerBidding uses to send a win. Each call makes
        // a new ad object, which replaces the field the listener reads.
        builder.setFloorPrice(7);
        adParams = builder.build();
        vivoRewardVideoAd = new UnifiedVivoRewardVideoAd(SDKWrapper.getInstance().getContext(),adParams, rewardVideoAdListener);
        vivoRewardVideoAd.loadAd();
    }
}
