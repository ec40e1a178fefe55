/*
 * Layout that paints an optional drawable under its own background and children. The drawable is
 * scaled to cover the view while keeping the image's aspect ratio.
 */
package cn.norvavio.moffice.plugin.common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import unnamed.ThemeAwareLinearLayout;

/**
 * 可绘制背景图片的标题栏布局
 *
 */

public class ThemeTitleLinearLayout extends ThemeAwareLinearLayout {
    public Drawable imageDrawable;

    public ThemeTitleLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setImageDrawable(Drawable drawable) {
        if (imageDrawable == drawable) {
            return;
        }
        imageDrawable = drawable;
        if (imageDrawable != null) {
            // The background goes transparent because super.draw paints it after the image and
            // would hide it; a null drawable leaves the background unchanged.
            setBackgroundColor(Color.TRANSPARENT);
        }
        invalidate();
    }

    @Override
    public void draw(Canvas canvas) {
        if (imageDrawable != null) {
            try {
                //不绘制intrinsic宽高为0的图片
                if (imageDrawable.getIntrinsicWidth() != 0 && imageDrawable.getIntrinsicHeight() != 0) {
                    Rect rect = canvas.getClipBounds();
                    // When only part of the view is redrawn, the clip rectangle is stretched to
                    // the full view height and width, ending at the clip's bottom and right, and
                    // moved back to 0 if it would start outside the view.
                    if (rect.height() != getHeight()) {
                        rect.top = rect.bottom - getHeight();
                        if (rect.top < 0) {
                            rect.offsetTo(rect.left, 0);
                        }
                    }
                    if (rect.width() != getWidth()) {
                        rect.left = rect.right - getWidth();
                        if (rect.left < 0) {
                            rect.offsetTo(0, rect.top);
                        }
                    }
                    float scale = (float) imageDrawable.getIntrinsicHeight() / imageDrawable.getIntrinsicWidth();
                    // An image that is taller relative to its width than the area fills the width
                    // and is centred vertically; e.g. a 1000x400 image (scale 0.4) in 1080x200
                    // becomes 432 tall, starting 116 above the top. Otherwise it fills the height
                    // and its width follows the ratio from the left edge.
                    if (scale > ((float) rect.height()) / rect.width()) {
                        int tempHeight = (int) (rect.width() * scale);
                        rect.top -= (tempHeight - rect.height()) / 2;
                        rect.bottom = rect.top + tempHeight;
                    } else {
                        int tempWidth = (int) (rect.height() / scale);
                        rect.right = rect.left + tempWidth;
                    }
                    imageDrawable.setBounds(rect);
                    imageDrawable.setAlpha(255);
                    imageDrawable.draw(canvas);
                }
            } catch (Throwable throwable) {

            }
        }
        super.draw(canvas);
    }
}
