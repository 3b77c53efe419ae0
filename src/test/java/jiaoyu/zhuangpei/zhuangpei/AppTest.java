package jiaoyu.zhuangpei.zhuangpei;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import jiaoyu.zhuangpei.zhuangpei.utli.HttpUtils;
import jiaoyu.zhuangpei.zhuangpei.utli.SharedPreferencesUtils;
import stubserver.StubServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * What the tests share: the stand-in server, started once, and waiting for its replies.
 */
@RunWith(AppTestRunner.class)
public abstract class AppTest {
    protected StubServer server;

    @Before
    public void startServer() throws Exception {
        server = StubServer.start();
    }

    /** Lets the replies still under way reach their screens before the next test. */
    @After
    public void finishRequests() throws Exception {
        waitFor(() -> HttpUtils.client.dispatcher().runningCallsCount() == 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens a screen while the server can't be reached, and lets its requests fail. */
    protected <T> T whileServerIsDown(Callable<T> open) throws Exception {
        String address = jiaoyu.zhuangpei.zhuangpei.utli.HttpStaticUtils.HTPP;
        int closedPort;
        try (java.net.ServerSocket socket = new java.net.ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        jiaoyu.zhuangpei.zhuangpei.utli.HttpStaticUtils.HTPP = "http://localhost:" + closedPort + "/";
        try {
            T screen = open.call();
            finishRequests();
            return screen;
        } finally {
            jiaoyu.zhuangpei.zhuangpei.utli.HttpStaticUtils.HTPP = address;
        }
    }

    /** Lets the main thread run until the condition holds, for at most ten seconds. */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            Thread.sleep(20);
        }
    }

    protected static void waitForToast(final String text) throws Exception {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    protected static String newPhone() {
        return "139" + String.format("%08d", (long) (Math.random() * 1e8));
    }

    protected static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    /** The SMS code the server printed, once the screen has heard that it was sent. */
    protected String code(String phone) throws Exception {
        waitFor(() -> server.codeFor(phone) != null && HttpUtils.client.dispatcher().runningCallsCount() == 0);
        shadowOf(Looper.getMainLooper()).idle();
        return server.codeFor(phone);
    }

    /** Registers through the register screen, with the code the server printed. */
    protected String register(String phone, String pass) throws Exception {
        ZhuceActivity zhuce = Robolectric.buildActivity(ZhuceActivity.class).setup().get();
        type(zhuce, R.id.id_phone_edit, phone);
        zhuce.findViewById(R.id.id_sendcode).performClick();
        type(zhuce, R.id.id_code_edit, code(phone));
        type(zhuce, R.id.id_pass_edit, pass);
        zhuce.findViewById(R.id.id_commit).performClick();
        waitForToast("注册成功，请登陆！");
        return phone;
    }

    /** Logs in through the login screen's password page. */
    protected LoginActivity logIn(String phone, String pass) throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.pass_phone, phone);
        type(login, R.id.pass_word, pass);
        login.findViewById(R.id.pass_login).performClick();
        return login;
    }

    /** A new user, registered and logged in. */
    protected String newUser() throws Exception {
        String phone = register(newPhone(), "abc123");
        waitFor(logIn(phone, "abc123")::isFinishing);
        return phone;
    }

    /** Drags the list up from its bottom, as a finger does to load more rows. */
    protected static void pullUp(android.view.View refreshLayout) throws Exception {
        drag(refreshLayout, refreshLayout.getHeight() - 10, -1);
    }

    /** Scrolls the list to its last row, then drags up from there to load more rows. */
    protected static void pullUpAtEnd(RecyclerView list, android.view.View refreshLayout) throws Exception {
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        waitFor(() -> !list.canScrollVertically(1));
        pullUp(refreshLayout);
    }

    /** Drags the list down from its top, as a finger does to refresh it. */
    protected static void pullDown(android.view.View refreshLayout) throws Exception {
        drag(refreshLayout, 10, 1);
    }

    private static void drag(android.view.View refreshLayout, int y, int direction) {
        long t = android.os.SystemClock.uptimeMillis();
        int x = refreshLayout.getWidth() / 2;
        refreshLayout.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        refreshLayout.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_MOVE, x, y + direction * 150, 0));
        refreshLayout.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 100, android.view.MotionEvent.ACTION_MOVE, x, y + direction * 300, 0));
        refreshLayout.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 150, android.view.MotionEvent.ACTION_UP, x, y + direction * 300, 0));
    }

    /** Whether the load-more footer, the refresh layout's last child, still shows once its time is up. */
    protected static boolean stillLoadingMore(android.view.ViewGroup refreshLayout) {
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3));
        return refreshLayout.getChildAt(refreshLayout.getChildCount() - 1).getVisibility() == View.VISIBLE;
    }

    /** Turns the wheel of the picker that is showing to the value and confirms it. */
    protected static void pick(String value) {
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        android.view.ViewGroup layout = (android.view.ViewGroup) ((android.view.ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
        android.widget.NumberPicker picker = (android.widget.NumberPicker) layout.getChildAt(0);
        picker.setValue(java.util.Arrays.asList(picker.getDisplayedValues()).indexOf(value));
        layout.getChildAt(1).performClick();
    }

    protected static String pref(String key) {
        return (String) SharedPreferencesUtils.getParam(RuntimeEnvironment.getApplication(), key, "");
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }
}
