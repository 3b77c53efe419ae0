/*
 * Builds a horizontal settings row in code. The left TextView takes its title from the layout's
 * android:text, and a right TextView holds a value that can be set and read. A tap goes through
 * performClick, which first runs any ordinary click listener and then passes the row's title to
 * the item listener.
 */
package jiaoyu.zhuangpei.zhuangpei.ItemView;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A settings row: its title (the layout's android:text) on the left, a value on the right.
 */
public class ItemView extends LinearLayout {
    private final TextView leftText;
    private final TextView rightDesc;
    private itemClickListener listener;

    public ItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // 12dp is converted to pixels for the current screen. At density 2.0 that is 24px on every
        // side.
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        setPadding(padding, padding, padding, padding);
        // Only one attribute is requested, so its value sits at index 0. The TypedArray is
        // recycled as soon as the text has been read.
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text});
        leftText = new TextView(context);
        leftText.setText(a.getText(0));
        a.recycle();
        rightDesc = new TextView(context);
        rightDesc.setGravity(Gravity.END);
        // Width 0 with weight 1 lets the title take all the space the value does not need, which
        // pushes the value to the right edge.
        addView(leftText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(rightDesc, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        // Without this, taps on the row would not reach performClick.
        setClickable(true);
    }

    /**
     * A tap goes to the click listener, if one is set, and to the item listener.
     */
    @Override
    public boolean performClick() {
        // super runs any OnClickListener first. The return value then becomes true whenever an
        // item listener is set, whatever super reported.
        boolean handled = super.performClick();
        if (listener != null) {
            listener.itemClick(leftText.getText().toString());
            return true;
        }
        return handled;
    }

    public void setItemClickListener(itemClickListener listener) {
        this.listener = listener;
    }

    public void setRightDesc(String desc) {
        rightDesc.setText(desc);
    }

    public String getRightDesc() {
        return rightDesc.getText().toString();
    }

    public interface itemClickListener {
        void itemClick(String text);
    }
}
