/*
 * Stand-in for the plug-in loader's activity base class. Under Robolectric the activity runs as a
 * plain Activity, so nothing is redirected to a host.
 */
package com.qihoo360.replugin.loader.a;

import android.app.Activity;

public class PluginActivity extends Activity {
}
