/*
 * Draws the image through an offscreen layer whose alpha follows the view's state, so pressed and
 * disabled states dim the whole image without changing its drawable.
 */
package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.ImageView;

public class AlphaImageView extends ImageView {
    public int alpha = 255;

    public AlphaImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void draw(Canvas canvas) {
        //在 draw() 中通过 canvas.saveLayerAlpha() 设置图层透明度
        int saveCount = canvas.saveLayerAlpha(0, 0, canvas.getWidth(), canvas.getHeight(), alpha, Canvas.ALL_SAVE_FLAG);
        super.draw(canvas);
        // Restoring to saveCount composites the layer onto the canvas at the stored alpha and pops
        // it.
        canvas.restoreToCount(saveCount);
    }

    @Override
    public void refreshDrawableState() {
        // 按压与禁用状态使用不同的透明度
        if (isEnabled()) {
            alpha = isPressed() ? 76 : 255;
        } else {
            alpha = 71;
        }
        super.refreshDrawableState();
        // invalidate makes draw() run again so the new alpha is used.
        invalidate();
    }
}
