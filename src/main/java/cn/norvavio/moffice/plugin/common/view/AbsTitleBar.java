/*
 * Title bar layout that inflates its own children and keeps the action icon container and the
 * custom-layout container found in them. getIconResIds reports the back icon id followed by one id
 * for each action icon child.
 */
package cn.norvavio.moffice.plugin.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import cn.norvavio.moffice.plugin.flutter.R;

/**
 * 应用顶部的标题栏，包括返回按钮以及右上角的图标按钮
 *
 */
public class AbsTitleBar extends LinearLayout {

    public ViewGroup actionIconContainer;
    public ViewGroup customLayoutContainer;
    public Context context;

    public AbsTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.plugin_common_public_abs_titlebar, this, true);
        actionIconContainer = findViewById(R.id.action_icon_container);
        customLayoutContainer = findViewById(R.id.titlebar_custom_layout_container);
    }

    public ViewGroup getActionIconContainer() {
        return actionIconContainer;
    }

    /**
     * With no action icons the result holds only the back icon id. Otherwise each child adds the
     * id stored under tag_key_titlebar_icon_id, or its view id when that tag is missing. For
     * example, two children with only the first tagged give [back icon, first child's tag, second
     * child's view id].
     */
    public int[] getIconResIds() {
        int childCount = actionIconContainer.getChildCount();
        if (childCount <= 0) {
            return new int[]{R.id.titlebar_back_icon};
        }
        int[] ids = new int[childCount + 1];
        //返回按钮
        ids[0] = R.id.titlebar_back_icon;
        for (int i = 0; i < childCount; i++) {
            View viewChild = actionIconContainer.getChildAt(i);
            Integer idChild = (Integer) viewChild.getTag(R.id.tag_key_titlebar_icon_id);
            if (idChild != null) {
                ids[i + 1] = idChild;
            } else {
                ids[i + 1] = viewChild.getId();
            }
        }

        return ids;
    }

    /**
     * 设置标题栏右侧图标是否可见
     */
    public void setActionIconContainerVisible(boolean visible) {
        // Hidden icons use GONE so the container takes no space.
        if (actionIconContainer != null) {
            actionIconContainer.setVisibility(visible ? VISIBLE : GONE);
        }
    }

    /**
     * 设置标题栏自定义区域的可见性
     *
     * @see android.view.View#setVisibility(int)
     */
    public void setCustomLayoutVisibility(int visibility) {
        customLayoutContainer.setVisibility(visibility);
    }
}
