package unnamed;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * LinearLayout base of the themed title layouts, inflated from XML.
 */
public class ThemeAwareLinearLayout extends LinearLayout {
    public ThemeAwareLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
