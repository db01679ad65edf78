// Stand-in for the Cocos engine: only what the game glue calls.
package org.cocos2dx.lib;

public class Cocos2dxHelper {
    /** There is no GL thread here, so the task runs at once. */
    public static void runOnGLThread(Runnable task) {
        task.run();
    }
}
