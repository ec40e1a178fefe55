/*
 * Switch that reports itself as laid out once it has been clicked, so framework code that checks
 * isLaidOut sees true even before its first layout pass.
 */
package cn.norvavio.moffice.plugin.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Switch;

public class KSwitch extends Switch {
    public boolean clicked;

    //构造方法
    public KSwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public CharSequence getAccessibilityClassName() {
        return KSwitch.class.getName();
    }

    /**
     * 点击过后始终视为已完成布局
     *
     * @return true/false
     */
    @Override
    public boolean isLaidOut() {
        return clicked || super.isLaidOut();
    }

    @Override
    public boolean performClick() {
        clicked = true;
        return super.performClick();
    }
}
