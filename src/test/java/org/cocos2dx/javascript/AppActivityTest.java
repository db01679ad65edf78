/*
 * Launches AppActivity under Robolectric the way Android would and checks the glue around it:
 * App's startup, the permission request, and the splash screen. It also checks the vivo login,
 * exit and rewarded-ad calls that the game's script makes through VivoSdk and VivoAdSdk. Results
 * are read from static fields of the vivo and Cocos classes and from the shadows Robolectric keeps
 * for the activity, dialogs and main looper.
 */
package org.cocos2dx.javascript;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.READ_PHONE_STATE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;

import com.vivo.mobilead.unified.reward.UnifiedVivoRewardVideoAd;
import com.vivo.unionsdk.open.VivoUnionSDK;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

/** The app as Android starts it from the manifest, and the calls that the game's script makes. */
@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {
    /**
     * Starts the activity from the package's launch intent; setup drives it through create, start
     * and resume, so AppActivity.onCreate has run when it returns.
     */
    private static Activity launch() {
        Context app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        return Robolectric.buildActivity(AppActivity.class, intent).setup().get();
    }

    @Test
    public void startsTheGame() {
        Activity activity = launch();
        // App.onCreate stored the instance and passed VivoSdk.appId to initSdk.
        assertSame(RuntimeEnvironment.getApplication(), App.getInstance());
        assertEquals(VivoSdk.appId, VivoUnionSDK.appId);
        // AppActivity.onCreate handed itself to SDKWrapper.
        assertSame(activity, SDKWrapper.getInstance().getContext());
        // The check asks for all three permissions in one request, in this order, with request
        // code 1000.
        PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(1000, request.requestCode);
        assertArrayEquals(new String[] {WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE, READ_PHONE_STATE},
                request.requestedPermissions);
    }

    @Test
    public void grantedPermissionsAreNotAskedFor() {
        shadowOf(RuntimeEnvironment.getApplication())
                .grantPermissions(WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE, READ_PHONE_STATE);
        // With all three granted beforehand, no request is made.
        assertNull(shadowOf(launch()).getLastRequestedPermission());
    }

    @Test
    public void agreePrivacyAndLoginStoresConsentAndLogsIn() {
        Activity activity = launch();
        // Cleared first so that only this call can set it.
        VivoSdk.loginSuccess = false;
        VivoSdk.agreePrivacyAndLogin();
        assertTrue(VivoSdk.loginSuccess);
        // Consent is kept under the same preference file and key that App.setAgreePrivacy writes.
        assertTrue(activity.getSharedPreferences("app", Context.MODE_PRIVATE).getBoolean("agreePrivacy", false));
    }

    @Test
    public void loginLogsIn() {
        Activity activity = launch();
        VivoSdk.loginSuccess = false;
        // The vivo login here succeeds only once initSdk has stored an app ID and privacy is
        // agreed, and it reports through the registered callback, so both steps come before login.
        VivoSdk.getInstance().registerAccountCallback();
        VivoUnionSDK.onPrivacyAgreed(activity);
        VivoSdk.login();
        assertTrue(VivoSdk.loginSuccess);
    }

    @Test
    public void exitFinishesOnlyWhenConfirmed() {
        Activity activity = launch();
        VivoSdk.exit();
        // Cancel is clicked, and idling the main looper runs anything the click posted before the
        // check.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(activity.isFinishing());
        VivoSdk.exit();
        // Confirming this time finishes the activity.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void videoAdReportsTheBidAndRewardsTheScript() {
        launch();
        VivoSdk.agreePrivacyAndLogin();
        // For a bid of 12, the test expects a win notice at 8, a floor of 7 on the loaded request
        // and the reward script evaluated, all at once, because the ad calls back synchronously
        // and GL tasks run immediately.
        UnifiedVivoRewardVideoAd.price = 12;
        VivoAdSdk.callVideoAd();
        assertEquals("win 8", UnifiedVivoRewardVideoAd.notice);
        assertEquals(7, UnifiedVivoRewardVideoAd.floorPrice);
        assertEquals("cc[\"Utils\"].videoComplete()", Cocos2dxJavascriptJavaBridge.lastScript);
        // A bid equal to the floor, 7, still wins, at 7.
        UnifiedVivoRewardVideoAd.price = 7;
        VivoAdSdk.callVideoAd();
        assertEquals("win 7", UnifiedVivoRewardVideoAd.notice);
        // Below the floor, a bid of 5 loses with reason 1 and a win price of 7.
        UnifiedVivoRewardVideoAd.price = 5;
        VivoAdSdk.callVideoAd();
        assertEquals("loss 1 7", UnifiedVivoRewardVideoAd.notice);
    }

    @Test
    public void splashOpens() {
        // The splash activity starts without finishing itself.
        Activity splash = Robolectric.buildActivity(Splash.class).setup().get();
        assertFalse(splash.isFinishing());
    }
}
