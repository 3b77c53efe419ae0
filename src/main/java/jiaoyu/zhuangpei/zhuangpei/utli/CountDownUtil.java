/*
 * Turns a TextView into a countdown button. The setters set the duration and colours and return
 * this for chaining. start disables the view and shows whole seconds each tick. At the end it
 * restores the original text and the enabled colour.
 */
package jiaoyu.zhuangpei.zhuangpei.utli;

import android.os.CountDownTimer;
import android.support.v4.content.ContextCompat;
import android.widget.TextView;

/**
 * Locks a "send code" button for a while and shows the seconds left on it.
 */
public class CountDownUtil {
    private final TextView textView;
    /**
     * The default is 60000 ms, a minute, counted down in 1000 ms ticks.
     */
    private long countDownMillis = 60000;
    private int enableColor = android.R.color.holo_blue_light;
    private int disableColor = android.R.color.darker_gray;

    public CountDownUtil(TextView textView) {
        this.textView = textView;
    }

    public CountDownUtil setCountDownMillis(long millis) {
        this.countDownMillis = millis;
        return this;
    }

    /**
     * Both arguments are colour resource ids, resolved through ContextCompat.getColor when start
     * runs.
     */
    public CountDownUtil setCountDownColor(int enableColor, int disableColor) {
        this.enableColor = enableColor;
        this.disableColor = disableColor;
        return this;
    }

    public void start() {
        // The current text is saved so onFinish can put it back after the countdown overwrote it.
        final CharSequence label = textView.getText();
        textView.setEnabled(false);
        textView.setTextColor(ContextCompat.getColor(textView.getContext(), disableColor));
        new CountDownTimer(countDownMillis, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division truncates, so 59800 ms left shows "59s".
                textView.setText(millisUntilFinished / 1000 + "s");
            }

            @Override
            public void onFinish() {
                textView.setEnabled(true);
                textView.setText(label);
                textView.setTextColor(ContextCompat.getColor(textView.getContext(), enableColor));
            }
        }.start();
    }
}
