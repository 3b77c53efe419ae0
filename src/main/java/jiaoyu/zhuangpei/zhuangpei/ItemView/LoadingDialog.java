package jiaoyu.zhuangpei.zhuangpei.ItemView;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * A progress dialog with a message that the user cannot cancel.
 */
public class LoadingDialog extends ProgressDialog {
    public LoadingDialog(Context context, String message) {
        super(context);
        setMessage(message);
        setCancelable(false);
    }

    public void close() {
        if (isShowing()) {
            dismiss();
        }
    }
}
