/*
 * Stand-in for androidx.fragment.app.FragmentActivity (AndroidX Fragment library, not served
 * here): a plain Activity. The plug-in uses it only as the type FragmentHostCallback is built from.
 */
package androidx.fragment.app;

import android.app.Activity;

public class FragmentActivity extends Activity {
}
