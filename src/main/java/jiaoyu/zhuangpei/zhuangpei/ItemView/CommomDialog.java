/*
 * Shows a confirm dialog built from the dialog_commom layout, with a title, a message and two
 * buttons. The constructor fixes the message and listener, and setTitle adds the title. onCreate
 * copies both into the layout when the dialog is first shown and makes the dialog its own click
 * handler for both buttons. onClick then tells the listener which button was tapped.
 */
package jiaoyu.zhuangpei.zhuangpei.ItemView;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import jiaoyu.zhuangpei.zhuangpei.R;

/**
 * A confirm dialog: title, message, cancel and confirm. The listener hears which was tapped.
 */
public class CommomDialog extends Dialog implements View.OnClickListener {
    private String content;
    private String title;
    private OnCloseListener listener;

    public CommomDialog(Context context, int themeResId, String content, OnCloseListener listener) {
        super(context, themeResId);
        this.content = content;
        this.listener = listener;
    }

    /**
     * Returns this so it can be chained. It must be called before the first show, since onCreate
     * reads title only once.
     */
    public CommomDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_commom);
        // Touching outside does not close the dialog, so the two buttons are the only way to
        // answer it.
        setCanceledOnTouchOutside(false);
        ((TextView) findViewById(R.id.title)).setText(title);
        ((TextView) findViewById(R.id.content)).setText(content);
        findViewById(R.id.submit).setOnClickListener(this);
        findViewById(R.id.cancel).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Cancel reports false and then always dismisses, even with no listener. Confirm reports
        // true but leaves the dialog open, so the listener closes it through the Dialog it
        // receives.
        if (v.getId() == R.id.cancel) {
            if (listener != null) {
                listener.onClick(this, false);
            }
            dismiss();
        } else if (listener != null) {
            listener.onClick(this, true);
        }
    }

    public interface OnCloseListener {
        void onClick(Dialog dialog, boolean confirm);
    }
}
