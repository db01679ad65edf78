/*
 * Lazily created singleton holding the Context given to init; getContext returns null until
 * AppActivity calls init.
 */
package org.cocos2dx.javascript;

import android.content.Context;

/**
 * Holds the game's activity for the SDK calls that the game's script makes.
 */
public class SDKWrapper {
    private static SDKWrapper ins;
    private Context context;

    public static SDKWrapper getInstance() {
        if (ins == null) ins = new SDKWrapper();
        return ins;
    }

    /**
     * Each call replaces the held context, so the latest activity is the one returned.
     */
    public void init(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }
}
