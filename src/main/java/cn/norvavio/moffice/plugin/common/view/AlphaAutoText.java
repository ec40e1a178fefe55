/*
 * Text view that works out an alpha from its enabled and pressed state each time the drawable
 * state refreshes. When that alpha is below full, it draws itself through an alpha layer.
 * Auto-alpha and press dimming can each be turned off through unnamespaced XML attributes.
 */
package cn.norvavio.moffice.plugin.common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

/**
 * 具有不透明度自动调节功能的文本框
 * 1.当isEnabled()==false时，不透明度为28%
 * 2.当enable=true,     pressed=false  不透明度100%
 * 3.当enable=true,     pressed=true   不透明度30%
 *
 */
public class AlphaAutoText extends AutoAdjustTextView {


    public int alpha = 255;
    //xml 属性，auto_alpha为false时，关闭自动调整不透明度
    public boolean autoAlpha = true;
    //xml 属性，pressAlphaEnableWhenRipple为false时，按下状态不降低不透明度
    public boolean pressAlphaEnabled = true;
    //按下状态时是否降低不透明度，默认为true
    public boolean alphaWhenPressOut = true;

    public AlphaAutoText(Context context, AttributeSet attrs) {
        super(context, attrs);

        //根据自定义属性"auto_alpha"来确定是否需要手动管理不透明度,默认为true
        if (attrs != null) {
            autoAlpha = attrs.getAttributeBooleanValue(null, "auto_alpha", true);
            boolean pressedAlphaEnableWhenRipple = attrs.getAttributeBooleanValue(null, "pressAlphaEnableWhenRipple", true);
            if (!pressedAlphaEnableWhenRipple) {
                pressAlphaEnabled = false;
            }
        }

    }

    @Override
    public void draw(Canvas canvas) {
        if (autoAlpha && 255 != alpha) {

            // The layer is used only when auto-alpha is on and alpha is not 255; with auto-alpha
            // off, alpha is still computed but has no effect.
            canvas.saveLayerAlpha(0, 0, this.getWidth(), this.getHeight(), alpha, Canvas.ALL_SAVE_FLAG);
        }
        super.draw(canvas);
    }


    @Override
    public void refreshDrawableState() {
        //根据默认状态和按压状态来设置不透明度
        alpha = isEnabled() ? (isPressed() && pressAlphaEnabled && alphaWhenPressOut ? 76 : 255) : 71;
        super.refreshDrawableState();

        invalidate();
        //如果要改变父控件的背景，父控件的invalidate需要手动调动
        if (getParent() != null) {
            ((View) getParent()).invalidate();
        }
    }

    public void setAlphaWhenPressOut(boolean alphaWhenPressOut) {
        this.alphaWhenPressOut = alphaWhenPressOut;
    }

    public void setMeasureMaxWidth(int maxWidth) {
        setMaxWidth(maxWidth);
    }
}
