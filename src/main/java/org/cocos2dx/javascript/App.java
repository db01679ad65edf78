/*
 * Application that keeps itself in a static field when created and starts the vivo union SDK with
 * VivoSdk.appId; setAgreePrivacy stores consent in the "app" preferences.
 */
package org.cocos2dx.javascript;

import android.app.Application;

import com.vivo.unionsdk.open.VivoUnionSDK;

public class App extends Application {
    /**
     * Null until onCreate runs.
     */
    private static App instance;

    public static App getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        VivoUnionSDK.initSdk(this, VivoSdk.appId, false);
    }

    /**
     * Records the player's privacy consent in the app's preferences, so that it lasts.
     */
    public void setAgreePrivacy() {
        getSharedPreferences("app", MODE_PRIVATE).edit().putBoolean("agreePrivacy", true).apply();
    }
}
