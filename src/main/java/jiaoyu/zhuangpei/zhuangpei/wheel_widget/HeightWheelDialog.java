/*
 * Builds a Dialog with no title, holding a NumberPicker above a confirm button, pinned to the
 * bottom edge and as wide as the display. The picker's indices run from 0 to values.length - 1 and
 * display the strings of values, so on confirm the chosen index maps back to its string. Callers
 * construct it, optionally set the callback and outside-touch cancel, then call show. Subclasses
 * pass their own value lists through the protected constructor.
 */
package jiaoyu.zhuangpei.zhuangpei.wheel_widget;

import android.app.Activity;
import android.app.Dialog;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

/**
 * A wheel picker at the bottom of the screen; its confirm button hands the chosen value to the
 * callback and closes it. This one picks a school grade; the sex and bank pickers give their own
 * values.
 */
public class HeightWheelDialog {
    private final Dialog dialog;
    private final NumberPicker picker;
    private final String[] values;
    private HeightWheelDialogcallback callback;

    public HeightWheelDialog(Activity activity, WindowManager windowManager) {
        this(activity, windowManager, new String[]{"初一", "初二", "初三", "高一", "高二", "高三"});
    }

    protected HeightWheelDialog(Activity activity, WindowManager windowManager, String[] values) {
        this.values = values;
        dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        picker = new NumberPicker(activity);
        picker.setMinValue(0);
        // Indices match the array: the six grades give 0 to 5, and a single value gives 0 to 0.
        picker.setMaxValue(values.length - 1);
        picker.setDisplayedValues(values);
        // The wheel stops at the first and last entries instead of cycling round.
        picker.setWrapSelectorWheel(false);
        Button confirm = new Button(activity);
        confirm.setText("确定");
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a callback, confirm only closes the dialog.
                if (callback != null) {
                    // The callback runs before the dismiss below, so it sees the dialog still
                    // showing and may act on it.
                    callback.dialogdo(HeightWheelDialog.this.values[picker.getValue()], dialog);
                }
                dialog.dismiss();
            }
        });
        layout.addView(picker);
        layout.addView(confirm);
        dialog.setContentView(layout);
        // The display width in pixels, read here so the window can span the full screen width
        // while its height wraps the picker and button.
        DisplayMetrics metrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(metrics);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(metrics.widthPixels, WindowManager.LayoutParams.WRAP_CONTENT);
    }

    public void setCanceledOnTouchOutside() {
        // This can only switch outside-touch cancel on; nothing here turns it off again.
        dialog.setCanceledOnTouchOutside(true);
    }

    public void setDialogCallback(HeightWheelDialogcallback callback) {
        this.callback = callback;
    }

    public void show() {
        dialog.show();
    }

    public interface HeightWheelDialogcallback {
        void dialogdo(String value, Dialog dialog);
    }
}
