/*
 * Abstract bridge between fragments and the activity that hosts them. Subclasses answer the
 * requests fragments make, such as starting activities or intent senders, asking for permissions,
 * inflating layouts and reporting window animations. The constructor binds both activity and
 * context to the same FragmentActivity, creates a Handler, and gives each callback its own
 * FragmentManagerImpl, which ScreenHost reaches through the fragmentManager field.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.io.FileDescriptor;
import java.io.PrintWriter;
import java.util.Objects;

public abstract class FragmentHostCallback<E> extends FragmentHost {
    public final Activity activity;
    public final Context context;
    public final Handler handler;
    public final FragmentManagerImpl fragmentManager = new FragmentManagerImpl();
    public final int animationStyle;

    public FragmentHostCallback(FragmentActivity fragmentActivity) {
        // The no-argument Handler binds to the Looper of the constructing thread, so the callback
        // must be created on a thread that has a Looper, normally the main thread.
        Handler handler = new Handler();
        this.activity = fragmentActivity;
        // The null check runs after the field is assigned, but a null activity still aborts
        // construction with "context == null".
        Objects.requireNonNull(fragmentActivity, "context == null");
        this.context = fragmentActivity;
        Objects.requireNonNull(handler, "handler == null");
        this.handler = handler;
        // animationStyle is always 0 here and is separate from getWindowAnimations, which
        // subclasses supply.
        this.animationStyle = 0;
    }

    public abstract E getHost();

    public abstract void onStartActivityFromFragment(Fragment fragment, @SuppressLint({"UnknownNullness"}) Intent intent, int requestCode, Bundle options);

    public abstract void onStartIntentSenderFromFragment(Fragment fragment, @SuppressLint({"UnknownNullness"}) IntentSender intentSender, int requestCode, Intent fillInIntent, int flagsMask, int flagsValues, int extraFlags, Bundle options) throws IntentSender.SendIntentException;

    public abstract void onSupportInvalidateOptionsMenu();

    public abstract LayoutInflater onGetLayoutInflater();

    public abstract void onRequestPermissionsFromFragment(Fragment fragment, String[] permissions, int requestCode);

    public abstract boolean onHasWindowAnimations();

    public abstract int getWindowAnimations();

    public abstract void onAttachFragment(Fragment fragment);

    public abstract boolean onHasPermission(String permission);

    public abstract boolean onHasFragment(Fragment fragment);

    public abstract void dump(String prefix, FileDescriptor fd, PrintWriter writer, String[] args);
}
