/*
 * A title bar view that inflates a fixed layout into itself, replaces the search icon in the inner
 * AbsTitleBar's action container with a fresh AlphaImageView, and can inflate an extra layout
 * named by an XML attribute. Child views are looked up once in the constructor and exposed through
 * getters. setStyle turns an integer style code into a background color and icon and text colors,
 * then applies them across the bar. setDirty switches between the normal title and the ok/cancel
 * title. Back and cancel clicks share one listener that runs customBackOpt, and search clicks go
 * through the replaceable searchClickListener.
 */
package cn.norvavio.moffice.plugin.common.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import cn.norvavio.moffice.plugin.bridge.common.CommonBridge;
import cn.norvavio.moffice.plugin.flutter.R;

import unnamed.AndroidUtils;
import unnamed.ResourceIds;
import unnamed.AlphaImageView;
import unnamed.SearchHelper;
import unnamed.ScreenHelper;
import unnamed.StatusBarUtils;

public class ViewTitleBar extends FrameLayout {
    public View normalTitle;
    public View okCancelTitle;
    public TextView titleText;
    public ThemeTitleLinearLayout titleBarLayout;
    public ImageView backIcon;
    public TextView secondText;
    public ImageView searchBtn;
    public AbsTitleBar absTitleBar;
    public TextView cancelBtn;

    public Context context;
    public LayoutInflater mInflater;
    public boolean titleTextEnabled = true;
    /**
     * Only setStyle writes this flag, and it is true only for style 6; on screens that are not
     * small it forces icons and text to white.
     */
    public boolean immersive = false;//是否沉浸式
    /**
     * The default search action; setSearchBtnClickListener can replace it, and the search button's
     * wrapper reads it at click time, so a replacement made after setIsNeedSearchBtn still takes
     * effect.
     */
    public OnClickListener searchClickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            // lazily create the shared search helper
            if (SearchHelper.instance == null) {
                // The second null check inside the lock means two threads that both pass the outer
                // check still create only one SearchHelper here.
                synchronized (SearchHelper.class) {
                    if (SearchHelper.instance == null) {
                        SearchHelper.instance = new SearchHelper();
                    }
                }
            }
            SearchHelper.instance.delegate.startSearchActivity(context);
        }
    };

    public View backBtn;
    /**
     * When customBackOpt is null a click does nothing, so by default neither back nor cancel has
     * any effect.
     */
    public OnClickListener backClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if (null != customBackOpt) {
                customBackOpt.run();
            }
        }
    };

    public Runnable customBackOpt;
    public int backgroundColor;

    public View getAbsTitleBar() {
        return absTitleBar;
    }

    public ViewTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = getContext();
        mInflater = LayoutInflater.from(this.context);
        // Attaching to this must come before every findViewById below, because they search the
        // children this inflate adds.
        mInflater.inflate(R.layout.plugin_common_phone_base_titlebar, this,
                true);

        this.absTitleBar = (AbsTitleBar) this
                .findViewById(R.id.abs_title_bar);
        // Removes the layout's own search icon from the action container before a new icon with
        // the same id is added, which avoids two icons there.
        View oldSearchIcon = absTitleBar.findViewById(R.id.titlebar_search_icon);
        if (oldSearchIcon != null) {
            absTitleBar.actionIconContainer.removeView(oldSearchIcon);
        }
        ImageView searchIcon = new AlphaImageView(absTitleBar.context, null,
                R.attr.titleBarBtnStyle);
        searchIcon.setId(R.id.titlebar_search_icon);
        searchIcon.setImageResource(R.drawable.phone_public_titlebar_search_white);
        searchIcon.setVisibility(View.GONE);
        // The icon starts hidden with no click handler; setIsNeedSearchBtn shows it and installs
        // the handler.
        searchIcon.setOnClickListener(null);
        absTitleBar.actionIconContainer.addView(searchIcon);

        // The first entry of ResourceIds.extraIds is read as a layout reference; the default 0
        // means no custom layout is inflated and the container keeps its visibility.
        TypedArray a = this.context.obtainStyledAttributes(attrs, ResourceIds.extraIds);
        int layoutId = a.getResourceId(0, 0);
        if (layoutId > 0) {
            absTitleBar.customLayoutContainer.setVisibility(View.VISIBLE);
            LayoutInflater.from(absTitleBar.getContext()).inflate(layoutId, absTitleBar.customLayoutContainer, true);
        }
        a.recycle();

        this.normalTitle = this
                .findViewById(R.id.normal_mode_title);
        this.okCancelTitle = this
                .findViewById(R.id.public_ok_cancle_title);
        normalTitle.setVisibility(View.VISIBLE);
        okCancelTitle.setVisibility(View.GONE);

        this.titleText = (TextView) this
                .findViewById(R.id.titlebar_text);
        this.backBtn = this.findViewById(R.id.titlebar_backbtn);
        this.backBtn.setOnClickListener(backClickListener);
        this.titleBarLayout = (ThemeTitleLinearLayout) this
                .findViewById(R.id.phone_titlebar);
        this.backIcon = (ImageView) this
                .findViewById(R.id.titlebar_back_icon);
        this.secondText = (TextView) this
                .findViewById(R.id.titlebar_second_text);
        // Looked up by the same id that was given to the AlphaImageView added above.
        this.searchBtn = (ImageView) this
                .findViewById(R.id.titlebar_search_icon);
        TextView okBtn = this.findViewById(R.id.title_bar_ok);
        this.cancelBtn = this.findViewById(R.id.title_bar_cancel);
        // Cancel reuses the back listener, so the ok/cancel mode's cancel and the normal mode's
        // back both run customBackOpt.
        this.setCancelButtonClickListener(backClickListener);
    }

    /**
     * Style codes: 1, 5, 6, Integer.MAX_VALUE and unknown codes give grey icons with dark text; 0
     * gives grey icons but white text on small screens; 2 (black), 3 (transparent) and 4
     * (semi-transparent) give white icons. Example: style 3 yields a transparent bar with white
     * icons and white text.
     */
    public void setStyle(int type) {
        int grayBg = R.color.navBackgroundColor;
        int greyIcon = R.color.normalIconColor;
        int whiteIcon = R.color.whiteMainTextColor;
        int iconColor = whiteIcon;
        boolean isBlackIcon = false;

        // set background color
        if (1 == type) {
            iconColor = greyIcon;
            isBlackIcon = true;
        } else if (2 == type) {
            grayBg = R.color.public_title_bar_bg_black_color;
            iconColor = whiteIcon;
        } else if (5 == type) {
            iconColor = greyIcon;
            isBlackIcon = true;
        } else if (3 == type) {
            grayBg = android.R.color.transparent;
            iconColor = whiteIcon;
        } else if (4 == type) {
            iconColor = whiteIcon;
            grayBg = R.color.public_title_bar_bg_semi_transparent_color;
        } else if (0 == type) {
            iconColor = greyIcon;
        } else if (6 == type) {
            iconColor = greyIcon;
            if (getContext() instanceof Activity) {
                // Style 6 changes the status bar only when the view's context is an Activity; the
                // colors and the immersive flag are set either way.
                StatusBarUtils.keepTitleBarVisible(getLayout());
                StatusBarUtils.setMiuiStatusBarDarkMode(((Activity) getContext()).getWindow(), true);
                Window window = ((Activity) getContext()).getWindow();
                AndroidUtils.isColorThemeEnabled();
                StatusBarUtils.setStatusBarDarkMode(window, true);
            }
            isBlackIcon = true;
        } else if (Integer.MAX_VALUE == type) {
            grayBg = R.color.whiteNavBackgroundColor;
            iconColor = greyIcon;
            isBlackIcon = true;
        } else {
            iconColor = greyIcon;
            isBlackIcon = true;
        }

        // set immersive
        immersive = (6 == type);

        // save param
        this.backgroundColor = grayBg;

        // Color by style
        int[] iconIds = this.absTitleBar.getIconResIds();
        int[] miTextViewIds = new int[]{R.id.titlebar_text,
                R.id.titlebar_second_text};

        ThemeTitleLinearLayout bar = this.titleBarLayout;
        // Resource ids are resolved to actual colors here; grayBg and iconColor stay ids, and
        // grayBg is what getBackgroundColorResource returns.
        int bgColor = getResources().getColor(grayBg);
        int normalColor = getResources().getColor(iconColor);
        bar.setBackgroundColor(bgColor);

        boolean smallScreen = ScreenHelper.isSmallScreen(this.context);

        // isBlackIcon picks dark text for styles with light backgrounds. Example: style 1 gives
        // mainTextColor for the title and the grey icon color for the second text.
        int firstTextColor = getResources().getColor(isBlackIcon ? R.color.mainTextColor : R.color.whiteMainTextColor);
        int secondTextColor = getResources().getColor(isBlackIcon ? greyIcon : R.color.whiteMainTextColor);
        int iconCustomFilterColor = getResources().getColor(R.color.whiteMainTextColor);

        boolean patternThemeFont = false;
        // Any Throwable from the host bridge is swallowed, so a missing or failing host leaves the
        // defaults in place.
        try {
            patternThemeFont = CommonBridge.getHostCommonDelegate().isPatternTheme();
        } catch (Throwable ignored) {
        }

        if (patternThemeFont) {
            try {
                iconCustomFilterColor = CommonBridge.getHostCommonDelegate().getColorByName("title_style_color", iconCustomFilterColor);
            } catch (Throwable ignored) {
            }
        }

        if (iconIds != null && iconIds.length > 0) {
            for (int i = 0; i < iconIds.length; i++) {
                View view = bar.findViewById(iconIds[i]);
                // The instanceof test is also false for a null lookup, so ids that are missing
                // from the bar are skipped along with views that are not images.
                if (!(view instanceof ImageView)) {
                    continue;
                }

                ImageView imageView = (ImageView) view;
                if (imageView == null) {
                    return;
                } else {
                    Object tag = imageView.getTag();
                    // Images tagged "tag_custom_image_view" keep their own coloring and are never
                    // tinted here.
                    if (tag != null && "tag_custom_image_view".equals(tag.toString())) continue;
                }

                int filterColor = normalColor;
                // Example: style 6 on a screen that is not small has a grey iconColor, but icons
                // are tinted white because immersive is true.
                if (!smallScreen && immersive) {
                    filterColor = getResources().getColor(R.color.whiteMainTextColor);
                }
                imageView.setColorFilter(filterColor);
            }
        }

        // Index 0 is the title and index 1 the second text; a missing title stops the loop, so the
        // second text is left uncolored.
        for (int i = 0; i < miTextViewIds.length; i++) {
            TextView tv = (TextView) bar.findViewById(miTextViewIds[i]);
            if (tv == null) {
                break;
            }

            int color = normalColor;
            // Small screens use the per-line colors; otherwise both lines share normalColor, or
            // white when immersive. Example: style 1 on a large screen tints both lines grey.
            if (smallScreen) {
                color = i == 0
                        ? firstTextColor
                        : secondTextColor;
            } else if (immersive) {
                color = getResources().getColor(R.color.whiteMainTextColor);
            }
            tv.setTextColor(color);
        }
    }

    public ViewGroup getActionIconContainer() {
        return absTitleBar.getActionIconContainer();
    }

    public View getBackBtn() {
        return this.backBtn;
    }

    /**
     * Returns a color resource id, not a resolved color, and 0 until setStyle has run.
     */
    public int getBackgroundColorResource() {
        return backgroundColor;
    }

    public ImageView getIcon() {
        return this.backIcon;
    }

    public ThemeTitleLinearLayout getLayout() {
        return this.titleBarLayout;
    }

    public ImageView getSearchBtn() {
        return this.searchBtn;
    }

    public TextView getSecondText() {
        return this.secondText;
    }

    public TextView getTitle() {
        return this.titleText;
    }

    public void setActionIconContainerVisible(boolean isVisible) {
        absTitleBar.setActionIconContainerVisible(isVisible);
    }

    public void setBackBg(int backBg) {
        this.backIcon.setImageResource(backBg);
    }

    /**
     * the dirty title is not shown when init
     */
    public void setCancelButtonClickListener(OnClickListener onClickListener) {
        // Replaces the listener on cancel only; the back button keeps backClickListener and
        // customBackOpt.
        this.cancelBtn.setOnClickListener(onClickListener);
    }

    public void setCustomBackOpt(Runnable backOpt) {
        this.customBackOpt = backOpt;
    }

    public void setCustomLayoutVisibility(int visibility) {
        absTitleBar.setCustomLayoutVisibility(visibility);
    }

    public void setDirty(boolean dirty) {
        // Exactly one of the two title modes is visible after each call; true shows the ok/cancel
        // title.
        this.normalTitle.setVisibility(dirty ? View.GONE : View.VISIBLE);
        this.okCancelTitle.setVisibility(dirty ? View.VISIBLE : View.GONE);
    }

    /**
     * gray style
     */
    public void setGrayStyle(Window window) {
        // Uses style 1 colors and darkens the status bar of the given window, as style 6 does, but
        // leaves immersive false.
        setStyle(1);
        StatusBarUtils.keepTitleBarVisible(this.getLayout());
        StatusBarUtils.setMiuiStatusBarDarkMode(window, true);
        StatusBarUtils.setStatusBarDarkMode(window, true);
    }

    public void setIsNeedSearchBtn(boolean needSearch) {
        if (needSearch) {
            this.searchBtn.setVisibility(View.VISIBLE);
            // Each call with true installs a new wrapper. Passing false only hides the button and
            // leaves the wrapper attached.
            this.searchBtn.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (searchClickListener != null) {
                        searchClickListener.onClick(v);
                    }
                }
            });
        } else {
            this.searchBtn.setVisibility(View.GONE);
        }
    }

    public void setSearchBtnBg(int searchBtnBg) {
        this.searchBtn.setImageResource(searchBtnBg);
    }

    public void setSearchBtnClickListener(OnClickListener listener) {
        // Passing null makes search clicks do nothing, because the wrapper checks for null.
        this.searchClickListener = listener;
    }

    public void setSecondText(int resid) {
        this.secondText.setText(resid);
    }

    public void setTitleText(int redId) {
        // When a caller clears the public titleTextEnabled flag, both overloads ignore new text
        // and the current title stays.
        if (titleTextEnabled) {
            this.titleText.setText(redId);
        }
    }

    public void setTitleText(String text) {
        if (titleTextEnabled) {
            this.titleText.setText(text);
        }
    }

}
