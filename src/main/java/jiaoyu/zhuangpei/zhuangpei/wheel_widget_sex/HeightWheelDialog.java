/*
 * The shared bottom wheel dialog filled with the two sex values, handing the chosen string to the
 * callback.
 */
package jiaoyu.zhuangpei.zhuangpei.wheel_widget_sex;

import android.app.Activity;
import android.view.WindowManager;

/**
 * The sex picker.
 */
public class HeightWheelDialog extends jiaoyu.zhuangpei.zhuangpei.wheel_widget.HeightWheelDialog {
    public HeightWheelDialog(Activity activity, WindowManager windowManager) {
        super(activity, windowManager, new String[]{"男", "女"});
    }
}
