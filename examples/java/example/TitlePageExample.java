/*
 * Defines a page on PluginBaseTitleActivity whose createDelegate returns a ContentDelegate holding
 * a TextView and a title. The test starts the page under Robolectric and prints the title bar
 * text, the first child of contentLayout, the bar's colours and its immersive flag. It then clicks
 * back and prints whether the page is finishing.
 */
package example;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.norvavio.moffice.plugin.common.framework.PluginBaseTitleActivity;
import cn.norvavio.moffice.plugin.common.view.ViewTitleBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.ContentDelegate;

/**
 * A plug-in page built on the library parts: a PluginBaseTitleActivity that hands in a
 * ContentDelegate (its view and title). The host starts it; this prints what the page shows.
 */
@RunWith(RobolectricTestRunner.class)
public class TitlePageExample {
    /** The plug-in's page: one line of text under the title "Recent files". */
    public static class RecentFilesPage extends PluginBaseTitleActivity {
        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Called after super.onCreate, so the activity is set up before the delegate's content
            // is built.
            createView();
        }

        @Override
        public ContentDelegate createDelegate() {
            // The page itself is the context, so this view belongs to this activity.
            TextView text = new TextView(this);
            text.setText("No recent files yet.");
            return new ContentDelegate() {
                @Override
                public View getView() {
                    return text;
                }

                @Override
                public String getTitle() {
                    return "Recent files";
                }
            };
        }
    }

    @Test
    public void show() {
        Intent launch = new Intent(RuntimeEnvironment.getApplication(), RecentFilesPage.class);
        RecentFilesPage page = Robolectric.buildActivity(RecentFilesPage.class, launch).setup().get();
        ViewTitleBar bar = page.titleBar;
        System.out.println("title:   " + bar.getTitle().getText());
        // The cast expects the delegate's TextView to be the first child of contentLayout; any
        // other view there throws ClassCastException.
        System.out.println("content: " + ((TextView) page.contentLayout.getChildAt(0)).getText());
        // %08X prints an ARGB colour as eight hex digits, so opaque white 0xFFFFFFFF shows as
        // #FFFFFFFF. The cast needs a plain ColorDrawable as the bar's background.
        System.out.printf("title bar: background %s #%08X, title text #%08X, immersive %b%n",
                page.getResources().getResourceEntryName(bar.getBackgroundColorResource()),
                ((ColorDrawable) bar.getLayout().getBackground()).getColor(),
                bar.getTitle().getCurrentTextColor(), bar.immersive);
        // The back button is expected to finish the page, which isFinishing then reports.
        bar.getBackBtn().performClick();
        System.out.println("back pressed, finishing: " + page.isFinishing());
    }
}
