/*
 * Linear layout that dims its children, not its own background. When the enabled and pressed state
 * gives an alpha below 255, each child is drawn into its own alpha layer.
 */
package cn.norvavio.moffice.plugin.common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * 具有不透明度自动调节功能的线性布局
 * 1.当isEnabled()==false时，不透明度为28%
 * 2.当enable=true,     pressed=false  不透明度100%
 * 3.当enable=true,     pressed=true   不透明度30%
 *
 */
public class AlphaLinearLayout extends LinearLayout {
    public int alpha = 255;

    public AlphaLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        if (attrs != null) {
            // Reads an unnamespaced "enabled" attribute, default true, so XML can disable the
            // layout.
            boolean enabled = attrs.getAttributeBooleanValue(null, "enabled", true);
            setEnabled(enabled);
        }
    }

    @Override
    public boolean drawChild(Canvas canvas, View child, long drawingTime) {
        if (255 != alpha) {
            // The layer covers only the child's bounds and is restored right after, so each child
            // gets the same alpha on its own.
            int layerCount = canvas.saveLayerAlpha(child.getLeft(), child.getTop(), child.getRight(), child.getBottom(),
                    alpha, Canvas.ALL_SAVE_FLAG);
            boolean result = super.drawChild(canvas, child, drawingTime);
            canvas.restoreToCount(layerCount);
            return result;
        }
        return super.drawChild(canvas, child, drawingTime);
    }

    @Override
    public void refreshDrawableState() {
        //根据默认状态和按压状态来设置不透明度
        setAlpha(isEnabled() ? (isPressed() ? 76 : 255) : 71);
        super.refreshDrawableState();
    }

    /**
     * An int overload separate from View.setAlpha(float); it only changes the stored value that
     * drawChild uses.
     */
    public void setAlpha(int alpha) {
        this.alpha = alpha;
        invalidate();
    }
}
