/*
 * Wraps the union SDK's account and exit flows. It tracks login state in a static flag, shows the
 * exit confirmation, and runs the privacy-consent sequence, which also prepares rewarded ads.
 * Every call casts the SDKWrapper context to an Activity, so that context must be one.
 */
package org.cocos2dx.javascript;

import static android.content.ContentValues.TAG;

import android.app.Activity;
import android.util.Log;

import com.vivo.unionsdk.open.VivoAccountCallback;
import com.vivo.unionsdk.open.VivoExitCallback;
import com.vivo.unionsdk.open.VivoUnionSDK;

public class VivoSdk {
    private static Permission permission;

    /**
     * Set by the login callback and cleared on logout.
     */
    public static Boolean loginSuccess = false;

    public static String appId ="YOUR_APP_ID";

    public static VivoSdk ins = null;

    public static void exit() {
        // Confirming exit finishes the activity held by SDKWrapper; cancelling leaves it running.
        VivoUnionSDK.exit((Activity)SDKWrapper.getInstance().getContext(), new VivoExitCallback() {
            @Override
            public void onExitConfirm() {
                ((Activity) SDKWrapper.getInstance().getContext()).finish();
            }

            @Override
            public void onExitCancel() {

            }
        });
    }

    public static VivoSdk getInstance(){
        if (ins == null) ins = new VivoSdk();
        return ins;
    }

    public void registerAccountCallback() {
        // 注册账号登录状态监听器
        VivoUnionSDK.registerAccountCallback((Activity) SDKWrapper.getInstance().getContext(), new VivoAccountCallback() {
            @Override
            public void onVivoAccountLogin(String openid, String authtoken, String userName) {
                Log.d(TAG, "onVivoAccountLogin: ");
                loginSuccess = true;
            }
            @Override
            public void onVivoAccountLogout(int logoutType) {
                Log.d(TAG, "onVivoAccountLogout: "+logoutType);
                loginSuccess = false;
            }
            @Override
            public void onVivoAccountLoginCancel() {
                Log.d(TAG, "onVivoAccountLoginCancel: ");
            }
        });
    }

    /**
     * The account callback is registered before login starts, so the login result can update
     * loginSuccess. The ad SDK is initialized before its video params are built, and privacy is
     * reported to the union SDK before login.
     */
    public static void agreePrivacyAndLogin() {
        Log.d(TAG, "agreePrivacyAndLogin: ");
        VivoSdk.getInstance().registerAccountCallback();
        App.getInstance().setAgreePrivacy();
        VivoAdSdk.getInstance().init();
        VivoAdSdk.getInstance().initVedioAdParams();
        VivoUnionSDK.onPrivacyAgreed(SDKWrapper.getInstance().getContext());
        VivoUnionSDK.login((Activity) SDKWrapper.getInstance().getContext());
    }

    /**
     * Starts login without registering the account callback, so loginSuccess only changes if
     * registerAccountCallback has already run.
     */
    public static void login() {
        VivoUnionSDK.login((Activity) SDKWrapper.getInstance().getContext());
    }
}
