/*
 * Wraps an activity's content view in a full-size view with a mask background. On small screens
 * the content is added directly. On larger screens the activity's orientation lock is cleared, the
 * activity is turned translucent through hidden Activity methods found by reflection, and the
 * content is placed in an inner container sized as a 400dp-wide card with a 400:558 ratio below
 * the status bar. The inner container comes from the inflated layout and is cached in outerRoot,
 * which the layout helpers reuse, and onConfigurationChanged reapplies the sizing.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityOptions;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import cn.norvavio.moffice.plugin.flutter.R;

import java.lang.reflect.Method;
import java.util.ArrayList;

public class PhoneCompatPadView extends RelativeLayout {

    private static final String TAG = "PhoneCompatPadView";

    public Activity activity;

    public View contentView;

    public LayoutInflater inflater;

    public ViewGroup outerRoot;


    /**
     * 构造函数
     * @param activity 宿主Activity
     * @param contentView 要展示的内容View
     */
    public PhoneCompatPadView(final Activity activity, final View contentView) {
        super(activity);

        this.activity = activity;
        this.contentView = contentView;
        inflater = LayoutInflater.from(activity);
        //1-设置蒙层背景
        setBackgroundColor(getResources().getColor(R.color.maskBackgroundColor));
        //2-inflate view
        inflater.inflate(R.layout.plugin_common_phone_window_to_pad_layout, this, true);
        //3-初始化操作
        outerRoot = (ViewGroup) findViewById(R.id.layout_fit_pad_outer_root_node);
        ArrayList<TagRecord> tagRecords = new ArrayList<>();
        // The tag records this container as the "halfScreenType" kind together with its creation
        // time in milliseconds.
        tagRecords.add(new TagRecord("halfScreenType", System.currentTimeMillis()));
        TagRecordList tagRecordList = new TagRecordList(tagRecords);
        outerRoot.setTag(tagRecordList);

        // 调整外层UI位置
        int statusBarHeight = ScreenHelper.getStatusBarHeight(activity);
        if (statusBarHeight <= 0) {
            // If the status bar height is unknown, 25dp is used instead, for example 75px at
            // density 3.0.
            statusBarHeight = (int) (25f * ScreenHelper.getCachedDensity(activity)); //降级处理
        }
        View outerNode = getOuterNodeView();
        ViewGroup.LayoutParams layoutParams = outerNode.getLayoutParams();
        // Only margin-aware params can take the top margin; otherwise the container keeps its
        // position from the layout.
        if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) layoutParams;
            marginLayoutParams.setMargins(marginLayoutParams.leftMargin, statusBarHeight, marginLayoutParams.rightMargin,  marginLayoutParams.bottomMargin);
            outerNode.setLayoutParams(marginLayoutParams);
        }

        if (activity != null) {
            if (ScreenHelper.isSmallScreen(activity)) {
                //手机端，直接addView
                if (contentView != null && contentView.getParent() != null) {
                    ((ViewGroup) contentView.getParent()).removeView(contentView);
                }
                // On small screens the content fills this view directly, and the translucent
                // conversion and card sizing are skipped.
                addView(contentView);
            } else {
                //展示到outerRoot
                try {
                    // Any fixed orientation is cleared so the activity can rotate on larger
                    // screens.
                    if (activity.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED) {
                        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
                    }
                    convertToTranslucent(activity); //操作了activity
                    if (contentView.getParent() != null) {
                        ((ViewGroup) contentView.getParent()).removeView(contentView);
                    }
                    outerRoot.addView(contentView);
                    // 设置宽高
                    updateOuterNodeLayout();
                } catch (Exception e) {
                    // convertToTranslucent catches its own failures, so this handler runs when
                    // re-parenting or sizing throws. The fallback removes the content from its
                    // current parent, adds it to outerRoot again and resizes, and an exception
                    // there is not caught.
                    addContentFallback();
                }
            }

        }

    }


    /**
     * 启用Activity半透明转换
     * 透明化Activity背景并通过反射将其转换为半透明
     *
     * @param activity 需要转换的目标Activity
     */
    public final void convertToTranslucent(final Activity activity) {
        try {
            //透明化Activity背景
            activity.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // The window and decor backgrounds are cleared so the area around the card shows
            // through once the activity is translucent.
            activity.getWindow().getDecorView().setBackground(null);

            // 通过反射获取Activity当前的ActivityOptions
            Method optionsMethod = Activity.class.getDeclaredMethod("getActivityOptions");
            optionsMethod.setAccessible(true);
            // The activity's current ActivityOptions are read so they can be passed back into the
            // conversion call.
            Object options = optionsMethod.invoke(activity);

            Class[] nestedClasses = Activity.class.getDeclaredClasses();
            int count = nestedClasses.length;
            int index = 0;

            //动态获取Android内部的转换监听器接口
            Class<?> translucentConversionListener = null;
            // The hidden listener interface cannot be named directly, so it is matched by a
            // substring of its simple name; if several match, the last one wins.
            while (index < count)
            {
                Class<?> nestedClass = nestedClasses[index];
                if (nestedClass.getSimpleName().contains("TranslucentConversionListener")) {
                    translucentConversionListener = nestedClass;
                }
                index++;
            }

            // If no nested class matched, the parameter type is null, the lookup cannot match the
            // method, and the failure is logged below.
            @SuppressLint("PrivateApi") Method convertMethod = Activity.class.getDeclaredMethod("convertToTranslucent", new Class[] { translucentConversionListener, ActivityOptions.class });

            convertMethod.setAccessible(true);
            // A null listener is passed, so no completion callback is received.
            convertMethod.invoke(activity, new Object[] { null, options });

        } catch (Throwable t) {
            // Every failure here is only logged, so the constructor goes on placing the content.
            Log.e(TAG, "convertActivityToTranslucentAfterL method exception", t);
        }
    }

    /**
     * 按固定宽高比设置外层容器的尺寸及上下边距
     */
    public final void updateOuterNodeLayout() {
        View outerNode = getOuterNodeView();

        // The width is 400dp in pixels and the height keeps the 400:558 ratio. At density 2.0 this
        // gives 800px by 1116px, with integer division rounding down.
        int realWidth = ScreenHelper.dpToPx(outerNode.getContext(), 400);
        int realHeight = realWidth * 558 / 400;

        ViewGroup.LayoutParams lp = outerNode.getLayoutParams();

        if (lp!=null){
            lp.height = realHeight;
            lp.width = realWidth;
            outerNode.setLayoutParams(lp);
        }

        //再设置顶部和底部margin
        //and then set top and bottom margin
        if (lp instanceof RelativeLayout.LayoutParams) {
            int statusBarHeight = ScreenHelper.getStatusBarHeight(outerNode.getContext());
            if (statusBarHeight <= 0) {
                statusBarHeight = (int)(25f*ScreenHelper.getCachedDensity(outerNode.getContext()));
            }
            RelativeLayout.LayoutParams lpsFinal = (RelativeLayout.LayoutParams) lp;
            lpsFinal.topMargin = statusBarHeight;
            lpsFinal.bottomMargin = ScreenHelper.dpToPx(outerNode.getContext(), 16);
        }
    }

    /**
     * Get the fit pad section outer node's root view.
     * @return root
     */
    private View getOuterNodeView(){
        // outerRoot is looked up by id again only when it is still null.
        if (null==outerRoot){
            outerRoot = (ViewGroup)findViewById(R.id.layout_fit_pad_outer_root_node);
        }
        return outerRoot;
    }


    /**
     * 转换失败时的兜底处理：直接把内容View加入外层容器
     */
    public final void addContentFallback(){
        if (contentView.getParent() != null) {
            ((ViewGroup) contentView.getParent()).removeView(contentView);
        }
        outerRoot.addView(contentView);
        updateOuterNodeLayout();
    }

    /**
     * 配置变化时重新计算外层容器布局
     * @param newConfig 新的配置
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);


        try {
            // Exceptions from resizing are ignored, so a failure does not propagate out of the
            // configuration change and the previous size stays.
            updateOuterNodeLayout();
        } catch (Exception e) {
        }

    }

}
