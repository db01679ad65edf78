// Stand-in for the Cocos engine: only what the game glue calls.
package org.cocos2dx.lib;

import android.util.Log;

public class Cocos2dxJavascriptJavaBridge {
    /** The last script given, for a run to see what the game's script would get. */
    public static String lastScript;

    /**
     * Logs and records only; the engine would evaluate the script.
     */
    public static void evalString(String script) {
        Log.d("Cocos2dxJsBridge", "evalString: " + script);
        lastScript = script;
    }
}
