/*
 * Stand-in for androidx.activity.OnBackPressedDispatcher (AndroidX Activity library, not served
 * here). The plug-in uses it only as the return type of ComponentHost.getOnBackPressedDispatcher,
 * so it has no members.
 */
package androidx.activity;

public final class OnBackPressedDispatcher {
}
