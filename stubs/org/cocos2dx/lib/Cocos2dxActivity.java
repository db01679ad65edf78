// Stand-in for the Cocos engine: only what the game glue calls.
package org.cocos2dx.lib;

import android.app.Activity;

/**
 * Adds nothing to Activity, unlike the engine's class, which sets up its renderer in onCreate.
 */
public class Cocos2dxActivity extends Activity {
}
