/*
 * Stand-in for androidx.fragment.app.Fragment (AndroidX Fragment library, not served here). The
 * plug-in uses it only as a parameter type of FragmentHostCallback, so it has no members.
 */
package androidx.fragment.app;

public class Fragment {
}
