/*
 * Text view that shrinks its text while measuring until it fits within maxLine lines, and can draw
 * a small red dot beside the first line. Without auto-size it binary-searches a pixel size between
 * 0 and the base size. With auto-size it binary-searches a sorted list of preset sizes read from
 * XML, given either as a size array or as a min, max and step. baseTextSize is the size each
 * measure starts from, and the overridden setTextSize keeps it in step with explicit changes.
 */
package cn.norvavio.moffice.plugin.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.Layout;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import unnamed.ResourceIds;

public class AutoAdjustTextView extends TextView {
    public boolean autoSizeEnabled = false;
    /**
     * Zero unless attributes were given; onMeasure restores the text to this size only when it is
     * positive.
     */
    public float baseTextSize;
    public int[] presetSizes = new int[0];
    /**
     * Number of lines allowed before shrinking; 0 or less turns shrinking off. Read from the
     * unnamespaced MaxLine attribute.
     */
    public int maxLine = 2;
    public static final Paint redPointPaint = new Paint();

    static {
        redPointPaint.setColor(Color.RED);
        redPointPaint.setAntiAlias(true);
    }

    public Rect textBounds = new Rect();
    public boolean hasRedPoint;

    public AutoAdjustTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (attrs != null) {
            baseTextSize = getTextSize();
            maxLine = attrs.getAttributeIntValue(null, "MaxLine", maxLine);

            TypedArray typedArray = context.obtainStyledAttributes(attrs, ResourceIds.styleableIds);
            // Styleable index 2 holds a size-array resource; when it is absent, indices 1, 0 and 3
            // give the min, max and step dimensions.
            int id = typedArray.getResourceId(2, 0);
            if (id > 0) {
                TypedArray autoSizeTextSizesArray = typedArray.getResources().obtainTypedArray(id);
                setupAutoSizeUniformPresetSizes(autoSizeTextSizesArray);
                autoSizeTextSizesArray.recycle();
            } else {
                int autoSizeMinTextSize = typedArray.getDimensionPixelSize(1, 0);
                int autoSizeMaxTextSize = typedArray.getDimensionPixelSize(0, 0);
                int autoSizeStepGranularity = typedArray.getDimensionPixelSize(3, 0);
                if (autoSizeMinTextSize > 0
                        && autoSizeMaxTextSize > autoSizeMinTextSize
                        && autoSizeStepGranularity > 0) {
                    autoSizeEnabled = true;
                    float currentMinTextSize = autoSizeMinTextSize;
                    // Calculate how many texts sizes will we iterate on.
                    int presetSizesCount = 0;
                    // A step is counted only while its next value stays within max. For example,
                    // with min 12, max 20 and step 4, 12 is counted (next 16) and 16 is counted
                    // (next 20), but 20 is not (next 24), so the presets are {12, 16}.
                    for (float amount = Math.round(currentMinTextSize);
                         Math.round(amount + autoSizeStepGranularity) <= Math.round(autoSizeMaxTextSize);
                         amount += autoSizeStepGranularity) {
                        presetSizesCount += 1;
                    }
                    final int[] presetSizes = new int[presetSizesCount];
                    for (int i = 0; i < presetSizesCount; ++i) {
                        presetSizes[i] = Math.round(currentMinTextSize);
                        currentMinTextSize += autoSizeStepGranularity;
                    }
                    this.presetSizes = normalizeSizes(presetSizes);
                }

            }
            typedArray.recycle();
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (baseTextSize > 0) {
            // Starting each measure from the base size keeps an earlier shrink from adding up.
            super.setTextSize(TypedValue.COMPLEX_UNIT_PX, baseTextSize);
        }
        if (!autoSizeEnabled) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            if (maxLine > 0 && getLineCount() > maxLine && getMeasuredWidth() > 0) {
                float minTextSize = 0;
                float textSize = getTextSize();
                float maxTextSize = textSize;
                float midTextSize = 0;
                // 二分查找能容纳在最大行数内的字号
                while (maxTextSize - minTextSize > 2) {
                    midTextSize = (maxTextSize + minTextSize) / 2;
                    super.setTextSize(TypedValue.COMPLEX_UNIT_PX, midTextSize);
                    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                    if (getLineCount() > maxLine) {
                        maxTextSize = midTextSize;
                    } else {
                        minTextSize = midTextSize;
                    }
                }
                // If no tried size fit, min stays 0 and the original size is kept.
                if (minTextSize < 1) {
                    minTextSize = textSize;
                }
                super.setTextSize(TypedValue.COMPLEX_UNIT_PX, minTextSize);
                // A fresh measure is needed only when the last measure used a size other than the
                // one now set.
                if (midTextSize != minTextSize) {
                    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                }
            }
        } else {
            // Multi-line is forced so the line count reflects wrapping while presets are tried.
            super.setSingleLine(false);
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            if (maxLine > 0 && getLineCount() > maxLine && getMeasuredWidth() > 0) {
                final int size = presetSizes.length;
                int newSize = 0;
                if (size != 0) {
                    // Index 0 is never tried; it is what remains when larger presets all overflow.
                    // For presets {10, 12, 14, 16} where 14 fits and 16 does not: 14 fits (idx 1,
                    // low 3), then 16 overflows (high 2, idx 2), so 14 is chosen. If 14 and 12
                    // both overflow, idx ends at 0 and 10 is used.
                    int low = 1;
                    int high = size - 1;
                    int idx = 0;
                    while (low <= high) {
                        int tryIdx = (low + high) / 2;
                        super.setTextSize(TypedValue.COMPLEX_UNIT_PX, presetSizes[tryIdx]);
                        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                        if (getLineCount() <= maxLine) {
                            idx = low;
                            low = tryIdx + 1;
                        } else {
                            high = tryIdx - 1;
                            idx = high;
                        }
                    }
                    newSize = presetSizes[idx];
                }
                // The overridden setTextSize also updates baseTextSize, so the chosen preset
                // becomes the base for later measures. With no presets the size is kept.
                if (newSize > 0 && newSize != getTextSize()) {
                    setTextSize(TypedValue.COMPLEX_UNIT_PX, newSize);
                    // A maxLine of 1 switches to single-line mode for the final measure.
                    setSingleLine(maxLine == 1);
                } else {  // 经过sizes计算，大小没有变化且不是单行时，则不需要进行再次measure
                    if (maxLine != 1) {
                        return;
                    }
                    super.setSingleLine(true);
                }
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            }
        }
    }

    @Override
    public void setSingleLine(boolean singleLine) {
        super.setSingleLine(singleLine);
    }

    @Override
    public void setTextSize(int unit, float size) {
        super.setTextSize(unit, size);
        // super.setTextSize 可能调整大小
        baseTextSize = getTextSize();
    }


    /**
     * Any array, even an empty one, turns auto-size on, but presetSizes is set only when the array
     * is non-empty; otherwise it stays empty. Entries that are not dimensions read as -1 and are
     * dropped.
     */
    private void setupAutoSizeUniformPresetSizes(TypedArray textSizes) {
        // set autoResize is true
        autoSizeEnabled = true;
        final int textSizesLength = textSizes.length();
        final int[] parsedSizes = new int[textSizesLength];
        if (textSizesLength > 0) {
            for (int i = 0; i < textSizesLength; ++i) {
                parsedSizes[i] = textSizes.getDimensionPixelSize(i, -1);
            }
            presetSizes = normalizeSizes(parsedSizes);
        }
    }


    // 排序并去掉非正值和重复值
    public final int[] normalizeSizes(int[] sizes) {
        final int sizesLength = sizes.length;
        if (sizesLength == 0) {
            return sizes;
        }

        // Sorting in place lets the list grow in ascending order, so binarySearch can spot
        // duplicates; zero and negative entries, such as -1 for unreadable array items, are
        // dropped.
        Arrays.sort(sizes);
        final List<Integer> sizeList = new ArrayList<>();
        for (int sizeToAdd : sizes) {
            if (sizeToAdd > 0 && Collections.binarySearch(sizeList, sizeToAdd) < 0) {
                sizeList.add(sizeToAdd);
            }
        }

        // When nothing was dropped, the input array itself, now sorted, is returned. For example,
        // {16, 0, 12, 16} sorts to {0, 12, 16, 16} and yields a new array {12, 16}.
        if (sizesLength == sizeList.size()) {
            return sizes;
        } else {
            final int newSizesLength = sizeList.size();
            final int[] newSizes = new int[newSizesLength];
            for (int i = 0; i < newSizesLength; ++i) {
                newSizes[i] = sizeList.get(i);
            }
            return newSizes;
        }
    }

    public final int dpToPx(float dpValue) {
        final float scale = this.getContext().getResources().getDisplayMetrics().density;
        // Rounds to the nearest pixel by adding 0.5 before truncating; e.g. 2.5dp at density 3
        // gives 7.5 + 0.5 = 8.
        return (int) (dpValue * scale + 0.5f);
    }


    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (hasRedPoint) {
            Layout layout = getLayout();
            String text = layout.getText().toString();
            if (text != null && text.length() != 0) {
                int lines = getLayout().getLineCount();
                if (lines <= 0) {
                    return;
                }
                // Only the first line is measured, so the dot follows the first line even when the
                // text wraps.
                int lineStart = layout.getLineStart(0);
                int lineEnd = layout.getLineEnd(0);
                String line = text.substring(lineStart, lineEnd);

                Rect bound = textBounds;
                Paint paint = getPaint();
                paint.getTextBounds(line, 0, line.length(), bound);

                canvas.save();
                // Offsetting by the scroll position keeps the dot fixed within the view's bounds
                // when the text scrolls.
                canvas.translate(getScrollX(), getScrollY());

                int left = getWidth();
                int textWidth = bound.width();

                // Places the dot just right of a horizontally centred first line: e.g. width 200
                // and text width 60 give (200 + 60) / 2 = 130, plus 0.8dp and 8px.
                int x = (left + textWidth) / 2 + dpToPx(0.8f) + 8;

                // The y value is the top of a vertically centred block of lines, each as tall as
                // the first line's bounds.
                int y = (getHeight() - bound.height() * lines) / 2;

                int cradius = dpToPx(2.5f);
                canvas.drawCircle(x, y, cradius, redPointPaint);
                canvas.restore();
            }
        }
    }

    public void setHasRedPoint(boolean showRedPoint) {
        this.hasRedPoint = showRedPoint;
    }

    public void setMaxLine(int maxLine) {
        this.maxLine = maxLine;
    }

    public void setPaddingRight(float rightShim) {
        // Only the right padding changes, and its value is given in dp.
        setPadding(getPaddingLeft(), getPaddingTop(), dpToPx(rightShim), getPaddingBottom());
    }


}
