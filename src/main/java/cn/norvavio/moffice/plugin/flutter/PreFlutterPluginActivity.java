/*
 * Trampoline activity that forwards its "extra_data" bundle to the Docer Flutter page and then
 * finishes itself, either when restored from saved state or when it resumes a second time.
 */
package cn.norvavio.moffice.plugin.flutter;

import android.content.Intent;
import android.os.Bundle;

import com.qihoo360.replugin.loader.a.PluginActivity;

import unnamed.AndroidUtils;

public class PreFlutterPluginActivity extends PluginActivity {

    public boolean resumedOnce = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A non-null saved state means the system recreated this activity, so it finishes instead
        // of launching the page again.
        if (savedInstanceState != null) {
            finish();
            return;
        }

        Intent intent = new Intent();
        intent.putExtra("extra_data", getIntent().getBundleExtra("extra_data"));
        intent.setClassName(this, "cn.norvavio.moffice.plugin.flutter.docer.DocerFlutterMineActivity");
        AndroidUtils.startActivitySafely(this, intent);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The first resume follows launch directly, so only a later resume means the user came
        // back from the started page.
        if (!resumedOnce) {
            resumedOnce = true;
        } else {
            this.finish();
        }
    }
}
