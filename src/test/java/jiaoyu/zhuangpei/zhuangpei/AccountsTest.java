/*
 * Drives the registration, login, WeChat sign-in and binding, password reset and logout screens
 * end to end under Robolectric, using helpers and the server from the AppTest base class. Tests
 * check toasts, the next started activity and the stored token, phone and vipinfo preferences.
 * Server answers arrive asynchronously, so tests wait with waitFor or waitForToast instead of
 * asserting at once. Each test uses a fresh number from newPhone, so accounts from other tests do
 * not collide.
 */
package jiaoyu.zhuangpei.zhuangpei;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.webkit.WebView;

import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import jiaoyu.zhuangpei.zhuangpei.Presenter.WxLoginPresenter;
import jiaoyu.zhuangpei.zhuangpei.utli.HttpStaticUtils;
import jiaoyu.zhuangpei.zhuangpei.utli.SharedPreferencesUtils;
import jiaoyu.zhuangpei.zhuangpei.wechat.WeiXinInfo;
import jiaoyu.zhuangpei.zhuangpei.wxapi.WXEntryActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AccountsTest extends AppTest {
    @Test
    public void registerFromTheLoginScreen() throws Exception {
        // setup runs create, start and resume, so the views exist before they are clicked.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.comm_zhuce).performClick();
        assertEquals(ZhuceActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        // register returns the phone it signed up, which later steps log in with.
        String phone = register(newPhone(), "abc123");
        // logIn returns the login screen, and it finishing is the sign of a successful login.
        waitFor(logIn(phone, "abc123")::isFinishing);
        assertEquals(phone, pref("phone"));
    }

    @Test
    public void registerChecksThePhoneAndThePasswordLength() {
        ZhuceActivity zhuce = Robolectric.buildActivity(ZhuceActivity.class).setup().get();
        // "1234" fails the 11-digit phone check, so no code is sent and the phone toast shows.
        type(zhuce, R.id.id_phone_edit, "1234");
        zhuce.findViewById(R.id.id_sendcode).performClick();
        assertEquals("请输入合格的手机号码", ShadowToast.getTextOfLatestToast());
        type(zhuce, R.id.id_phone_edit, newPhone());
        // "abc12" has 5 characters and "abcdefghijk" below has 11. Both get the length toast,
        // while the 6-character "abc123" is accepted by register.
        type(zhuce, R.id.id_pass_edit, "abc12");
        zhuce.findViewById(R.id.id_commit).performClick();
        assertEquals("密码不合格，请大于6位，小于10位", ShadowToast.getTextOfLatestToast());
        type(zhuce, R.id.id_pass_edit, "abcdefghijk");
        zhuce.findViewById(R.id.id_commit).performClick();
        assertEquals("密码不合格，请大于6位，小于10位", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void agreementShowsTheServersPage() {
        ZhuceActivity zhuce = Robolectric.buildActivity(ZhuceActivity.class).setup().get();
        zhuce.findViewById(R.id.xieyi).performClick();
        Intent next = shadowOf(zhuce).getNextStartedActivity();
        // Starting the web screen from the Intent the agreement click produced carries that
        // Intent's extras into it.
        WebInfoActivity web = Robolectric.buildActivity(WebInfoActivity.class, next).setup().get();
        WebView view = web.findViewById(R.id.webview);
        // The page must be the server base plus the agreement path.
        assertEquals(HttpStaticUtils.HTPP + HttpStaticUtils.userAgreement, shadowOf(view).getLastLoadedUrl());
    }

    @Test
    public void logInWithAnSmsCode() throws Exception {
        String phone = register(newPhone(), "abc123");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.comm_phone, phone);
        login.findViewById(R.id.send_yzm).performClick();
        // code(phone) gives the SMS code issued to that phone.
        type(login, R.id.comm_yzm, code(phone));
        login.findViewById(R.id.comm_login).performClick();
        waitForToast("登陆成功");
        assertTrue(login.isFinishing());
        assertEquals(phone, pref("phone"));
        assertFalse(pref("token").isEmpty());
        // A new account has vipinfo "0", not "1", so PhoneUtlil.isVip returns true for it, meaning
        // a membership is still to be bought.
        assertEquals("0", pref("vipinfo"));

        // A second login whose screen is destroyed before its answer arrives. The test passes if
        // the late answer raises nothing.
        ActivityController<LoginActivity> left = Robolectric.buildActivity(LoginActivity.class).setup();
        type(left.get(), R.id.comm_phone, phone);
        left.get().findViewById(R.id.send_yzm).performClick();
        type(left.get(), R.id.comm_yzm, code(phone));
        synchronized (server) { // the login's answer comes after the screen has been left
            left.get().findViewById(R.id.comm_login).performClick();
            left.pause().stop().destroy();
        }
        // Lets the held request complete now that the screen is gone.
        finishRequests();
    }

    @Test
    public void codeLoginChecksPhoneAndCode() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.comm_login).performClick();
        assertEquals("手机号码不能为空", ShadowToast.getTextOfLatestToast());
        // "2345678901" has 10 digits and starts with 2, so it fails ^1[3-9]\d{9}$ even before the
        // length matters.
        type(login, R.id.comm_phone, "2345678901");
        login.findViewById(R.id.comm_login).performClick();
        assertEquals("请输入合格的手机号码", ShadowToast.getTextOfLatestToast());
        // A valid phone with an empty code reaches the third check.
        type(login, R.id.comm_phone, newPhone());
        login.findViewById(R.id.comm_login).performClick();
        assertEquals("验证不能为空", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void logInWithAPassword() throws Exception {
        String phone = register(newPhone(), "abc123");
        // A wrong password must leave the login screen open.
        LoginActivity wrong = logIn(phone, "wrong1");
        waitForToast("手机号或密码错误");
        assertFalse(wrong.isFinishing());
        LoginActivity right = logIn(phone, "abc123");
        waitForToast("登陆成功");
        assertTrue(right.isFinishing());
        assertEquals(phone, pref("phone"));

        ActivityController<LoginActivity> left = Robolectric.buildActivity(LoginActivity.class).setup();
        type(left.get(), R.id.pass_phone, phone);
        type(left.get(), R.id.pass_word, "abc123");
        synchronized (server) { // the login's answer comes after the screen has been left
            left.get().findViewById(R.id.pass_login).performClick();
            left.pause().stop().destroy();
        }
        finishRequests();
    }

    @Test
    public void weChatSignInOfAnUnboundAccountOpensTheBindScreen() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // login() is called on the screen before the WeChat response is delivered below.
        login.login();
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = 0;
        resp.code = "code-from-wechat";
        // Delivers a successful SendAuth response through the real callback activity, which posts
        // a type 1 WeiXin event carrying the code.
        Robolectric.buildActivity(WXEntryActivity.class).setup().get().onResp(resp);
        // The openid step is driven directly with an openid no account is bound to, so the login
        // screen opens the bind screen and finishes.
        new WxLoginPresenter(login, login).getLogin("openid-" + newPhone());
        waitFor(login::isFinishing);
        assertEquals(WechatBindActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void bindAPhoneToAWeChatAccountThenSignInWithIt() throws Exception {
        String phone = newPhone();
        WeiXinInfo info = new WeiXinInfo();
        info.setOpenid("openid-" + phone);
        info.setNickname("微信用户");
        info.setHeadimgurl("");
        info.setSex("1");
        // The bind screen takes the WeChat user from the "wechatInfo" extra.
        WechatBindActivity bind = Robolectric.buildActivity(WechatBindActivity.class,
                new Intent().putExtra("wechatInfo", info)).setup().get();
        type(bind, R.id.up_phone_edit, phone);
        bind.findViewById(R.id.up_sendcode).performClick();
        type(bind, R.id.up_code_edit, code(phone));
        bind.findViewById(R.id.up_commit).performClick();
        waitForToast("绑定成功");
        assertEquals(phone, pref("phone"));

        // An empty phone counts as logged out for PhoneUtlil.isPhoneBc, so the phone checked after
        // the next sign-in must come from the bound account.
        SharedPreferencesUtils.setParam(bind, "phone", "");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The same openid now maps to the phone bound above.
        new WxLoginPresenter(login, login).getLogin("openid-" + phone);
        waitFor(login::isFinishing);
        assertEquals(phone, pref("phone"));
    }

    @Test
    public void resetThePassword() throws Exception {
        String phone = register(newPhone(), "abc123");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.text_updatepass).performClick();
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(ResetPassActivity.class.getName(), next.getComponent().getClassName());
        ResetPassActivity reset = Robolectric.buildActivity(ResetPassActivity.class, next).setup().get();
        type(reset, R.id.comm_phone, phone);
        reset.findViewById(R.id.send_yzm).performClick();
        type(reset, R.id.comm_yzm, code(phone));
        type(reset, R.id.text_pass, "xyz789");
        reset.findViewById(R.id.comm_login).performClick();
        waitForToast("重置成功,请重新登陆");
        assertEquals(LoginActivity.class.getName(), shadowOf(reset).getNextStartedActivity().getComponent().getClassName());

        // After the reset, the old password is refused and the new one below closes the screen.
        logIn(phone, "abc123");
        waitForToast("手机号或密码错误");
        waitFor(logIn(phone, "xyz789")::isFinishing);
    }

    @Test
    public void resetChecksItsFields() {
        ResetPassActivity reset = Robolectric.buildActivity(ResetPassActivity.class).setup().get();
        // Each click fills one more field, so the toasts follow the order of the checks: phone,
        // phone format, code, password, password length.
        reset.findViewById(R.id.comm_login).performClick();
        assertEquals("电话不能为空", ShadowToast.getTextOfLatestToast());
        type(reset, R.id.comm_phone, "123");
        reset.findViewById(R.id.comm_login).performClick();
        assertEquals("手机不合法", ShadowToast.getTextOfLatestToast());
        type(reset, R.id.comm_phone, newPhone());
        reset.findViewById(R.id.comm_login).performClick();
        assertEquals("验证码不能为空", ShadowToast.getTextOfLatestToast());
        type(reset, R.id.comm_yzm, "123456");
        reset.findViewById(R.id.comm_login).performClick();
        assertEquals("密码不能为空", ShadowToast.getTextOfLatestToast());
        // "12345" has 5 characters, too short.
        type(reset, R.id.text_pass, "12345");
        reset.findViewById(R.id.comm_login).performClick();
        assertEquals("密码长度不对", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void logOutFromSettings() throws Exception {
        newUser();
        SetActivity set = Robolectric.buildActivity(SetActivity.class).setup().get();
        // The label is the first child of the outlogin row, and its text confirms the right row
        // was found.
        TextView label = (TextView) ((ViewGroup) set.findViewById(R.id.outlogin)).getChildAt(0);
        assertEquals("退出登录", label.getText().toString());
        // The tap is sent as a down and an up 50 ms apart through the decor view, 10 pixels inside
        // the label's top-left corner, so it goes through normal touch dispatch instead of
        // performClick.
        int[] at = new int[2];
        label.getLocationInWindow(at);
        long t = SystemClock.uptimeMillis();
        View window = set.getWindow().getDecorView();
        window.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, at[0] + 10, at[1] + 10, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, at[0] + 10, at[1] + 10, 0));
        // A click from a touch runs as a task posted on the main looper, so the looper must idle
        // before the results are checked.
        shadowOf(Looper.getMainLooper()).idle();
        // Logout leaves token and phone as empty strings, not removed keys.
        assertEquals("", pref("token"));
        assertEquals("", pref("phone"));
        assertEquals(LoginActivity.class.getName(), shadowOf(set).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aTokenTheServerNoLongerKnowsLeadsToTheLoginScreen() throws Exception {
        newUser();
        // Replaces the stored token with one the server does not know.
        SharedPreferencesUtils.setParam(org.robolectric.RuntimeEnvironment.getApplication(), "token", "no-longer-valid");
        ClientInfoActivity info = Robolectric.buildActivity(ClientInfoActivity.class).setup().get();
        waitFor(() -> {
            // peek leaves the Intent in place, so polling many times does not consume it before it
            // matches.
            Intent next = shadowOf(info).peekNextStartedActivity();
            return next != null && LoginActivity.class.getName().equals(next.getComponent().getClassName());
        });
    }
}
