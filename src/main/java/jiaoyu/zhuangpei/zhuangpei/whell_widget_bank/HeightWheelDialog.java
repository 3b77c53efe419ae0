/*
 * The shared bottom wheel dialog filled with five bank names, handing the chosen name, as shown,
 * to the callback.
 */
package jiaoyu.zhuangpei.zhuangpei.whell_widget_bank;

import android.app.Activity;
import android.view.WindowManager;

/**
 * The bank picker.
 */
public class HeightWheelDialog extends jiaoyu.zhuangpei.zhuangpei.wheel_widget.HeightWheelDialog {
    public HeightWheelDialog(Activity activity, WindowManager windowManager) {
        super(activity, windowManager, new String[]{"中国工商银行", "中国建设银行", "中国农业银行", "中国银行", "招商银行"});
    }
}
