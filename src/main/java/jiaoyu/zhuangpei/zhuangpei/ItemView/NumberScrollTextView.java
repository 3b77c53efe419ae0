/*
 * Makes each new text slide up into place from one view-height below, over 300 ms. Text set before
 * the view has a height appears without animation.
 */
package jiaoyu.zhuangpei.zhuangpei.ItemView;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A text view whose new text scrolls up into place.
 */
public class NumberScrollTextView extends TextView {
    public NumberScrollTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        // Before layout the height is 0, so text set while inflating skips the animation. With
        // height 40, the text starts 40px lower and then moves to 0.
        if (getHeight() > 0) {
            setTranslationY(getHeight());
            animate().translationY(0).setDuration(300).start();
        }
    }
}
