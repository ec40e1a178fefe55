/*
 * Wraps the delegate's view in an inflated title-bar layout. The root layout becomes the content
 * view, the title and content containers are looked up in it, and the delegate's view goes into
 * the content frame. The title text comes from the delegate, and the back button is wired to
 * finish(). showBackground and showTitleBar must be set before createView() runs.
 */
package cn.norvavio.moffice.plugin.common.framework;

import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import cn.norvavio.moffice.plugin.common.view.ViewTitleBar;
import cn.norvavio.moffice.plugin.flutter.R;

import java.util.Objects;

import unnamed.PhoneCompatPadView;
import unnamed.ScreenHelper;
import unnamed.StatusBarUtils;

public abstract class PluginBaseTitleActivity extends PluginBaseActivity {
    public RelativeLayout rootLayout = null;
    public ViewTitleBar titleBar = null;
    public FrameLayout contentLayout = null;
    public boolean showBackground = true;
    public boolean showTitleBar = true;
    /**
     * Used as the title bar's back action. Because it calls finish(), PluginBaseActivity's
     * FLAG_MOVE_BACK_ON_FINISH handling applies to the back button.
     */
    public Runnable finishAction = new Runnable() {
        @Override 
        public void run() {
            PluginBaseTitleActivity.this.finish();
        }
    };

    @Override
    public void createView() {
        this.rootLayout = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.plugin_common_phone_title_view_layout, null);
        if (this.showBackground) {
            this.rootLayout.setBackgroundResource(R.color.backgroundColor);
        }
        // setContentView must come before the findViewById calls below, because those views exist
        // only inside the inflated root.
        setContentView(need2PadCompat() && ScreenHelper.isLargeScreen(this) ? new PhoneCompatPadView(this, this.rootLayout) : this.rootLayout);
        FrameLayout titleLayout = (FrameLayout) findViewById(R.id.view_title_lay);
        findViewById(R.id.id_phone_home_top_shadow);
        this.contentLayout = (FrameLayout) findViewById(R.id.content_lay);
        this.titleBar = (ViewTitleBar) findViewById(R.id.titlebar);
        this.titleBar.setBackBg(R.drawable.phone_public_back_white_icon);
        if (this.showTitleBar) {
            // Small screens get style 6 and all others get style 5.
            this.titleBar.setStyle(ScreenHelper.isSmallScreen(this) ? 6 : 5);
            StatusBarUtils.setStatusBarDarkMode(getWindow(), isStatusBarDarkMode());
        }
        // Unlike the parent's createView, there is no null check here, so createDelegate() must
        // return a delegate.
        this.contentDelegate = createDelegate();
        this.contentLayout.addView(this.contentDelegate.getView());
        this.titleBar.setTitleText(this.contentDelegate.getTitle());
        this.titleBar.setCustomBackOpt(this.finishAction);
        // The title bar is kept visible only when no pad-compat wrapper is in use.
        if (!(this.titleBar == null || need2PadCompat())) {
            StatusBarUtils.keepTitleBarVisible(this.titleBar.getLayout());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (this.titleBar != null) {
            Objects.requireNonNull(this.titleBar);
        }
    }
}
