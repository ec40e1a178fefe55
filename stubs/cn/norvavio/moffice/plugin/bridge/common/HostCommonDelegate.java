/*
 * Stand-in for the host office app's common delegate. It answers as a plain host would: a
 * plug-in build, not signed in, not GDPR, no custom dialog, theme or activity processor of its
 * own (so the plug-in's fallbacks run). Calls that ask the host to act are logged and kept in
 * requests. A host (a test, the example) subclasses it to sign in, be GDPR, give a processor.
 */
package cn.norvavio.moffice.plugin.bridge.common;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.View;

import cn.norvavio.moffice.plugin.bridge.appointment.AbsActivityProcessor;
import cn.norvavio.moffice.plugin.bridge.appointment.IBaseActivityDelegate;
import cn.norvavio.moffice.plugin.bridge.appointment.ICustomDialog;
import cn.norvavio.moffice.plugin.common.framework.BasePluginApp;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class HostCommonDelegate {
    public final List<String> requests = Collections.synchronizedList(new ArrayList<String>());
    public final OfficePathHelper officePathHelper = new OfficePathHelper(this);
    public boolean collectionPageStarted;

    public void record(String request) {
        Log.i("HostStandIn", request);
        requests.add(request);
    }

    public void onFlutterContainerDestroy(Activity activity) {
        record("onFlutterContainerDestroy:" + activity.getClass().getSimpleName());
    }

    public String getWPSid() {
        return null;
    }

    public void jumpFeedBackPage(Activity activity, String title, String body, String contactInfo,
                                 String addFileTips, int feedbackCode, String productOId) {
        record("jumpFeedBackPage:" + title + "|" + body + "|" + contactInfo + "|" + addFileTips
                + "|" + feedbackCode + "|" + productOId);
    }

    public void markCollectionPageStarted(boolean started) {
        collectionPageStarted = started;
    }

    public void resumeToDocumentManager(Activity activity) {
        record("resumeToDocumentManager");
    }

    public AbsActivityProcessor getActivityProcessor(Activity activity, IBaseActivityDelegate delegate) {
        return null;
    }

    public void checkExitPublic(Activity activity, Runnable callback) {
        record("checkExitPublic");
    }

    public boolean needToPrivacyPage(Activity activity) {
        return false;
    }

    public boolean isGdprVersion() {
        return false;
    }

    public int getCustomDialogDefaultTheme() {
        return 0;
    }

    public ICustomDialog newCustomDialog(Context context, View view, int theme, boolean a, boolean b) {
        return null;
    }

    public boolean isPatternTheme() {
        return false;
    }

    public int getColorByName(String name, int defaultColor) {
        return defaultColor;
    }

    public boolean isDebugLogVersion() {
        return false;
    }

    public boolean isColorTheme() {
        return false;
    }

    public boolean isPluginVersion() {
        return true;
    }

    public Context getApplicationContext() {
        return BasePluginApp.instance;
    }

    public boolean isMultiWindowVersion() {
        return false;
    }

    public boolean isOemPhoneShrink() {
        return false;
    }

    public void keepTitleBar(View titleBar, int mode) {
        record("keepTitleBar");
    }

    public void startSearchActivity(Context context) {
        record("startSearchActivity");
    }

    public OfficePathHelper getOfficePathHelper() {
        return officePathHelper;
    }
}
