/*
 * Runs the plug-in's launcher activity under Robolectric, with an "app" number taken from the
 * -Dapp system property (0 when unset), and then builds the page that the launcher started. The
 * Dart side is replaced by a lambda that prints every method call arriving on com.norvavio.base.
 * The test then plays Dart by calling handleReq getPageParams and prints the reply as JSON.
 */
package example;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;

import cn.norvavio.moffice.plugin.flutter.PreFlutterPluginActivity;
import cn.norvavio.moffice.plugin.flutter.docer.DocerFlutterMineActivity;

import com.google.gson.Gson;

import io.flutter.embedding.engine.dart.DartExecutor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Starts the plug-in as the host does, with "app" from -Dapp, and plays the Dart side: prints each
 * message the "mine" page sends on com.norvavio.base and its answer to getPageParams.
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {
    @Test
    public void start() {
        // Set before either activity is built, so calls made while the pages are being set up are
        // printed too.
        DartExecutor.dartSide = (channel, call, reply) -> {
            if ("com.norvavio.base".equals(channel)) {
                System.out.println("com.norvavio.base: " + call.method);
            }
        };
        Bundle extraData = new Bundle();
        // parseInt throws NumberFormatException when -Dapp is not a whole number.
        extraData.putInt("app", Integer.parseInt(System.getProperty("app", "0")));
        Intent launch = new Intent(RuntimeEnvironment.getApplication(), PreFlutterPluginActivity.class)
                .putExtra("extra_data", extraData);
        PreFlutterPluginActivity launcher = Robolectric.buildActivity(PreFlutterPluginActivity.class, launch).setup().get();

        // The page to drive is the one the launcher started, rebuilt here from the intent it
        // passed to startActivity.
        Intent next = shadowOf(launcher).getNextStartedActivity();
        ActivityController<DocerFlutterMineActivity> page = Robolectric.buildActivity(DocerFlutterMineActivity.class, next).setup();
        // Null arguments reach the handler as a null map, so getPageParams must not need
        // arguments.
        DartExecutor.Reply reply = page.get().engineHolder.engine.getDartExecutor()
                .callFromDart("handleReq", "getPageParams", null);
        System.out.println("handleReq getPageParams: " + new Gson().toJson(reply.value));
        page.pause().stop().destroy();
        // Cleared so that later tests in the same JVM do not keep printing through this lambda.
        DartExecutor.dartSide = null;
    }
}
