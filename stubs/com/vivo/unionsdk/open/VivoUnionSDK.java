// Stand-in for the vivo union SDK (sign-in), which is not served: only what the game calls.
// Login succeeds once initSdk and onPrivacyAgreed have run; exit asks in a plain dialog.
package com.vivo.unionsdk.open;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;

public class VivoUnionSDK {
    public static String appId;
    private static boolean privacyAgreed;
    private static VivoAccountCallback accountCallback;

    /**
     * Only stores the ID; the context and debug flag go unused, unlike the vivo SDK, which
     * initializes with them.
     */
    public static void initSdk(Context context, String id, boolean debug) {
        appId = id;
    }

    public static void registerAccountCallback(Activity activity, VivoAccountCallback callback) {
        accountCallback = callback;
    }

    public static void onPrivacyAgreed(Context context) {
        privacyAgreed = true;
    }

    public static void login(Activity activity) {
        if (appId != null && privacyAgreed) {
            accountCallback.onVivoAccountLogin("openid-" + appId, "token-" + System.nanoTime(), "player");
        } else {
            accountCallback.onVivoAccountLoginCancel();
        }
    }

    public static void exit(Activity activity, VivoExitCallback callback) {
        new AlertDialog.Builder(activity).setMessage("Exit the game?")
                .setPositiveButton("Exit", (dialog, which) -> callback.onExitConfirm())
                .setNegativeButton("Cancel", (dialog, which) -> callback.onExitCancel())
                .show();
    }
}
