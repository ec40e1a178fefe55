/*
 * Robolectric tests for ViewTitleBar and the small custom views, run with native graphics so that
 * text is measured with real font metrics. reset runs before and after each test. It clears
 * SearchHelper.instance, the large-screen and foldable caches and the host delegate, so that one
 * test's screen answer or host does not reach the next. colours() collects the bar's background
 * colour, the icon's SRC_ATOP filter and the title colour, so each style check compares all three
 * at once. All views are built on one Activity that belongs to the test object.
 */
package cn.norvavio.moffice.plugin.common.view;

import static org.junit.Assert.*;

import android.app.Activity;
import android.graphics.*;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.View.MeasureSpec;
import android.widget.ImageView;
import android.widget.TextView;

import cn.norvavio.moffice.plugin.bridge.common.CommonBridge;
import cn.norvavio.moffice.plugin.bridge.common.HostCommonDelegate;
import cn.norvavio.moffice.plugin.flutter.R;

import java.util.*;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import unnamed.*;

/** Native graphics, so text is measured by its real font size. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@RunWith(RobolectricTestRunner.class)
public class ViewsTest {
    /**
     * JUnit makes a new test object for each test, so every test gets its own resumed Activity.
     */
    Activity a = Robolectric.buildActivity(Activity.class).setup().get();

    @Before
    @After
    public void reset() {
        SearchHelper.instance = null;
        ScreenHelper.largeScreenChecked = false;
        ScreenHelper.cachedIsLargeScreen = false;
        DeviceFeatures.cachedFoldable = null;
        CommonBridge.setHostCommonDelegate(new HostCommonDelegate());
    }

    int color(int id) { return a.getResources().getColor(id); }

    /**
     * The filter the bar is expected to put on its icons; assertEquals relies on
     * PorterDuffColorFilter comparing colour and mode.
     */
    PorterDuffColorFilter filter(int id) { return new PorterDuffColorFilter(color(id), PorterDuff.Mode.SRC_ATOP); }

    /** Background, icon and title colours of the bar. */
    List<Object> colours(ViewTitleBar bar) {
        // The background is cast to ColorDrawable, so the bar must have a plain colour background
        // whenever this is called.
        return Arrays.asList(((ColorDrawable) bar.getLayout().getBackground()).getColor(),
                bar.getIcon().getColorFilter(), bar.getTitle().getCurrentTextColor());
    }

    @Test
    public void titleBarShowsTitleInGreyStyle() {
        ViewTitleBar bar = new ViewTitleBar(a, null);
        bar.setTitleText("Docs");
        // Style 1 gives the nav background, grey icons and the main text colour; the second text
        // takes the grey icon colour.
        bar.setStyle(1);
        assertEquals("Docs", bar.getTitle().getText().toString());
        assertEquals(Arrays.asList(color(R.color.navBackgroundColor), filter(R.color.normalIconColor),
                color(R.color.mainTextColor)), colours(bar));
        assertEquals(color(R.color.normalIconColor), bar.getSecondText().getCurrentTextColor());
    }

    @Test
    public void styleTypesOnSmallAndLargeScreens() {
        ViewTitleBar bar = new ViewTitleBar(a, null);
        int nav = R.color.navBackgroundColor, grey = R.color.normalIconColor, white = R.color.whiteMainTextColor,
                main = R.color.mainTextColor;
        // Each row is a style type, then the expected background, icon and title colours;
        // Integer.MAX_VALUE gets the white nav background, and 99 gets the same colours as 6 but
        // is not immersive.
        int[][] styles = {{0, nav, grey, white}, {2, R.color.public_title_bar_bg_black_color, white, white},
                {3, android.R.color.transparent, white, white},
                {4, R.color.public_title_bar_bg_semi_transparent_color, white, white},
                {6, nav, grey, main}, {Integer.MAX_VALUE, R.color.whiteNavBackgroundColor, grey, main}, {99, nav, grey, main}};
        for (int[] s : styles) {
            bar.setStyle(s[0]);
            assertEquals("type " + s[0], Arrays.asList(color(s[1]), filter(s[2]), color(s[3])), colours(bar));
            // Among these rows, only type 6 makes the bar immersive.
            assertEquals(s[0] == 6, bar.immersive);
        }

        // Large screens: icons and texts take the icon colour, white when immersive.
        RuntimeEnvironment.setQualifiers("w1280dp-h800dp");
        // The qualifiers are changed first, then the cached large-screen answer is cleared so the
        // bar picks up the wide screen.
        reset();
        bar.setStyle(6);
        // On a large screen, immersive style 6 keeps the nav background but makes both icons and
        // title white.
        assertEquals(Arrays.asList(color(nav), filter(white), color(white)), colours(bar));
        bar.setStyle(1);
        // On a large screen, style 1 gives the title the grey icon colour.
        assertEquals(Arrays.asList(color(nav), filter(grey), color(grey)), colours(bar));
    }

    @Test
    public void iconIdsAndCustomIconsKeepTheirColour() {
        ViewTitleBar bar = new ViewTitleBar(a, null);
        ImageView mine = new ImageView(a), custom = new ImageView(a);
        mine.setId(View.generateViewId());
        custom.setId(View.generateViewId());
        // The custom tag keeps this image from being tinted.
        custom.setTag("tag_custom_image_view");
        View keyed = new View(a);
        // This view has no id of its own but carries an icon id of 42 under
        // tag_key_titlebar_icon_id.
        keyed.setTag(R.id.tag_key_titlebar_icon_id, 42);
        bar.getActionIconContainer().addView(mine);
        bar.getActionIconContainer().addView(custom);
        bar.getActionIconContainer().addView(keyed);
        // The expected ids are back and search first, then the container's children in order,
        // using the tag value for keyed.
        assertArrayEquals(new int[]{R.id.titlebar_back_icon, R.id.titlebar_search_icon, mine.getId(), custom.getId(), 42},
                bar.absTitleBar.getIconResIds());
        bar.setStyle(2);
        // Style 2 tints plain action images and the search button white but leaves the
        // custom-tagged image alone.
        assertEquals(filter(R.color.whiteMainTextColor), mine.getColorFilter());
        assertEquals(filter(R.color.whiteMainTextColor), bar.getSearchBtn().getColorFilter());
        assertNull(custom.getColorFilter());
    }

    @Test
    public void dirtyModeBackCancelAndSearch() {
        HostCommonDelegate host = new HostCommonDelegate();
        CommonBridge.setHostCommonDelegate(host);
        ViewTitleBar bar = new ViewTitleBar(a, null);
        List<String> got = new ArrayList<>();
        // This click happens before any custom action is set, so it adds nothing to got.
        bar.getBackBtn().performClick();
        bar.setCustomBackOpt(() -> got.add("back"));
        // Dirty mode hides the normal title and shows the OK/Cancel title.
        bar.setDirty(true);
        assertEquals(View.GONE, bar.normalTitle.getVisibility());
        assertEquals(View.VISIBLE, bar.okCancelTitle.getVisibility());
        // Cancel runs the custom back action, which gives the first "back".
        bar.cancelBtn.performClick();
        bar.setDirty(false);
        assertEquals(View.VISIBLE, bar.normalTitle.getVisibility());
        assertEquals(View.GONE, bar.okCancelTitle.getVisibility());
        bar.getBackBtn().performClick();
        // The second "back" comes from the back button after dirty mode is turned off.
        assertEquals(Arrays.asList("back", "back"), got);

        assertEquals(View.GONE, bar.getSearchBtn().getVisibility());
        bar.setIsNeedSearchBtn(true);
        assertEquals(View.VISIBLE, bar.getSearchBtn().getVisibility());
        // reset cleared SearchHelper.instance, and its constructor copies the delegate current at
        // creation; the click reaches this test's host as startSearchActivity.
        bar.getSearchBtn().performClick();
        assertEquals(Arrays.asList("startSearchActivity"), host.requests);
        bar.setSearchBtnClickListener(null);
        bar.getSearchBtn().performClick();
        // After the listener is set to null, a click sends nothing more to the host.
        assertEquals(1, host.requests.size());
        bar.setIsNeedSearchBtn(false);
        assertEquals(View.GONE, bar.getSearchBtn().getVisibility());
    }

    @Test
    public void backgroundImageCoversTheBar() {
        ThemeTitleLinearLayout layout = new ViewTitleBar(a, null).getLayout();
        // The layout is 400 by 100.
        layout.layout(0, 0, 400, 100);
        GradientDrawable tall = new GradientDrawable(), wide = new GradientDrawable();
        tall.setSize(100, 50);
        wide.setSize(100, 10);
        Canvas canvas = new Canvas(Bitmap.createBitmap(400, 100, Bitmap.Config.ARGB_8888));
        layout.setImageDrawable(tall);
        // Setting an image turns the background colour transparent.
        assertEquals(Color.TRANSPARENT, ((ColorDrawable) layout.getBackground()).getColor());
        layout.draw(canvas);
        // The tall 100x50 image scales by max(400/100, 100/50) = 4 to 400x200 and is centred
        // vertically: top = (100 - 200) / 2 = -50.
        assertEquals(new Rect(0, -50, 400, 150), tall.getBounds());
        layout.setImageDrawable(wide);
        layout.draw(canvas);
        // The wide 100x10 image scales by max(4, 10) = 10 to 1000x100 and stays at left 0.
        assertEquals(new Rect(0, 0, 1000, 100), wide.getBounds());
    }

    static void measure(TextView v) {
        // Exactly 300 px wide with unbounded height, so the line count depends only on the text
        // and its size.
        v.measure(MeasureSpec.makeMeasureSpec(300, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
    }

    @Test
    public void autoAdjustTextShrinksToMaxLinesAndDrawsRedPoint() {
        String text = "a long title that does not fit in two lines of this narrow text view at its size";
        AutoAdjustTextView view = new AutoAdjustTextView(a, null);
        view.setLayoutParams(new ViewGroup.LayoutParams(300, ViewGroup.LayoutParams.WRAP_CONTENT));
        view.setTextSize(TypedValue.COMPLEX_UNIT_PX, 40);
        view.setText(text);
        measure(view);
        // At 40 px the long text needs more than two lines, so measuring shrinks the size until it
        // fits in at most two.
        assertTrue(view.getLineCount() <= 2);
        assertTrue(view.getTextSize() < 40);
        view.setText("Short");
        measure(view);
        // Short text brings the view back to the 40 px it was given.
        assertEquals(40, view.getTextSize(), 0);
        view.setMaxLine(0);
        view.setText(text);
        measure(view);
        // setMaxLine(0) turns shrinking off, so the long text keeps 40 px and wraps past two
        // lines.
        assertTrue(view.getLineCount() > 2);
        assertEquals(40, view.getTextSize(), 0);

        List<Float> circles = new ArrayList<>();
        // This canvas records only the radius of each circle drawn.
        Canvas canvas = new Canvas(Bitmap.createBitmap(300, 400, Bitmap.Config.ARGB_8888)) {
            @Override public void drawCircle(float x, float y, float r, Paint p) { circles.add(r); }
        };
        view.layout(0, 0, 300, view.getMeasuredHeight());
        view.draw(canvas);
        assertEquals(0, circles.size());
        view.setHasRedPoint(true);
        view.draw(canvas);
        // With the red point on, exactly one circle is drawn, with radius dpToPx(2.5f).
        assertEquals(Arrays.asList((float) view.dpToPx(2.5f)), circles);
    }

    @Test
    public void alphaViewsDimWhenPressedOrDisabled() {
        AlphaAutoText text = new AlphaAutoText(a, null);
        AlphaLinearLayout layout = new AlphaLinearLayout(a, null);
        AlphaImageView image = new AlphaImageView(a, null, 0);
        View[] views = {text, layout, image};
        for (View v : views) v.setPressed(true);
        // Pressed views keep alpha 76 in their own alpha field.
        assertArrayEquals(new int[]{76, 76, 76}, new int[]{text.alpha, layout.alpha, image.alpha});
        // The layout's View alpha stays 1, so the dimming is not done through setAlpha.
        assertEquals(1f, layout.getAlpha(), 0);
        text.setAlphaWhenPressOut(false);
        text.refreshDrawableState();
        // With setAlphaWhenPressOut(false), the text keeps 255 even while pressed.
        assertEquals(255, text.alpha);
        for (View v : views) v.setPressed(false);
        assertArrayEquals(new int[]{255, 255, 255}, new int[]{text.alpha, layout.alpha, image.alpha});
        for (View v : views) v.setEnabled(false);
        // Released views go back to 255, and disabled views drop to 71.
        assertArrayEquals(new int[]{71, 71, 71}, new int[]{text.alpha, layout.alpha, image.alpha});
        // Attributes from a layout reach the image.
        image = new AlphaImageView(a, Robolectric.buildAttributeSet()
                .addAttribute(android.R.attr.scaleType, "center").build(), 0);
        // The three-argument constructor passes the layout attributes on to ImageView, so
        // scaleType center takes effect.
        assertEquals(ImageView.ScaleType.CENTER, image.getScaleType());
    }

    @Test
    public void switchCountsAsLaidOutOnceClicked() {
        KSwitch s = new KSwitch(a, null);
        // A new switch does not count as laid out; after one click it does, and it is checked.
        assertFalse(s.isLaidOut());
        s.performClick();
        assertTrue(s.isLaidOut());
        assertTrue(s.isChecked());
    }
}
