/*
 * An empty Activity subclass with no behavior of its own.
 */
package org.cocos2dx.javascript;

import android.app.Activity;

public class Splash extends Activity {
}
