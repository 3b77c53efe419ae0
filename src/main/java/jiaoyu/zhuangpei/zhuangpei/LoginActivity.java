/*
 * Hosts two login pages in a swipeable pager, keeps the tab labels and underline strips in step
 * with the selected page, and runs a WeChat sign-in chain. An authorization code arrives as an
 * EventBus event and is exchanged over HTTP for an access token. The token is then exchanged for
 * the user's profile, whose openid is handed to WxLoginPresenter. The presenter answers through
 * GetWxLogin or error, and the profile is kept in weixiInfo so that error can pass it on to
 * WechatBindActivity. EventBus registration in onCreate is paired with unregistration in
 * onDestroy.
 */
package jiaoyu.zhuangpei.zhuangpei;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ansen.http.net.HTTPCaller;
import com.ansen.http.net.RequestDataCallback;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

import jiaoyu.zhuangpei.zhuangpei.Presenter.WxLoginPresenter;
import jiaoyu.zhuangpei.zhuangpei.fragment.FunctionDynamicLogin;
import jiaoyu.zhuangpei.zhuangpei.fragment.FunctionPassLogin;
import jiaoyu.zhuangpei.zhuangpei.utli.SharedPreferencesUtils;
import jiaoyu.zhuangpei.zhuangpei.utli.ToastUtil;
import jiaoyu.zhuangpei.zhuangpei.view.WxLoginView;
import jiaoyu.zhuangpei.zhuangpei.wechat.WeiXin;
import jiaoyu.zhuangpei.zhuangpei.wechat.WeiXinInfo;
import jiaoyu.zhuangpei.zhuangpei.wechat.WeiXinPay;
import jiaoyu.zhuangpei.zhuangpei.wechat.WeiXinToken;
import jiaoyu.zhuangpei.zhuangpei.wxUtli.Constant;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class LoginActivity extends AppCompatActivity implements View.OnClickListener, WxLoginView {
    private LinearLayout line_namepasslogin, line_dynamicpass;
    private TextView text_pass, dynamic_login, tv_count_tag;
    private ViewPager viewpager;
    /**
     * Page fragments in pager order: index 0 is the password login page and index 1 the dynamic
     * login page. MenuApaper serves pages straight from this list, so it must be filled before the
     * adapter is set.
     */
    List<Fragment> fm_list;
    private LinearLayout line_text_pass, line_dynamic_login;
    private ImageView index_back;

    /**
     * Created and registered with the app id in onCreate; login and pay send their requests
     * through it, so neither may run before onCreate.
     */
    private IWXAPI wxAPI;

    //分享的缩略图大小上限 32K
    public static final int IMAGE_SIZE = 32 * 1024;
    /**
     * Built with this activity as both context and view, so presenter results come back through
     * GetWxLogin or error.
     */
    private WxLoginPresenter wxLoginPresenter;
    /**
     * Profile from the latest userinfo reply, assigned right after getLogin is called with its
     * openid; null until a profile has arrived.
     */
    private WeiXinInfo weixiInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // The guard avoids a second registration, which EventBus rejects by throwing.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // The true argument asks the SDK to check the app signature; registering the app id lets
        // WeChat route its responses back to this app.
        wxAPI = WXAPIFactory.createWXAPI(this, Constant.WECHAT_APPID, true);
        wxAPI.registerApp(Constant.WECHAT_APPID);
        line_namepasslogin = (LinearLayout) findViewById(R.id.line_namepasslogin);
        line_dynamicpass = (LinearLayout) findViewById(R.id.line_dynamicpass);
        viewpager = (ViewPager) findViewById(R.id.vp_pagelogin);
        text_pass = (TextView) findViewById(R.id.text_pass);
        dynamic_login = (TextView) findViewById(R.id.dynamic_login);
        tv_count_tag = (TextView) findViewById(R.id.tv_count_tag);
        line_text_pass = (LinearLayout) findViewById(R.id.line_text_pass);
        line_dynamic_login = (LinearLayout) findViewById(R.id.line_dynamic_login);
        index_back = (ImageView) findViewById(R.id.index_back);
        fm_list = new ArrayList<>();
        fm_list.add(new FunctionPassLogin());
        fm_list.add(new FunctionDynamicLogin());
        line_namepasslogin.setOnClickListener(this);
        line_dynamicpass.setOnClickListener(this);
        index_back.setOnClickListener(this);
        viewpager.setAdapter(new MenuApaper(getSupportFragmentManager()));
        // The page listener is attached only further down, so the look of the first tab is set by
        // hand here rather than through selectColor.
        viewpager.setCurrentItem(0);
        //默认选择第一个界面
        text_pass.setTextColor(getResources().getColor(R.color.qingblue));
        line_text_pass.setBackgroundResource(R.color.qingblue);
        line_dynamic_login.setVisibility(View.INVISIBLE);

        wxLoginPresenter = new WxLoginPresenter(this, this);

        // Both swipes and tab clicks (through onClick) end up here, so selectColor is the single
        // place where the tab styling follows the page.
        viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                selectColor(position);

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });


    }

    /**
     * 页面选择
     *
     * @param position 页面索引
     */
    private void selectColor(int position) {
        // Position 0 highlights the password tab and shows its strip, and 1 does the same for the
        // dynamic tab; any other position changes nothing, which covers every page because the
        // adapter has two.
        switch (position) {
            case 0:
                text_pass.setTextColor(getResources().getColor(R.color.qingblue));
                line_text_pass.setBackgroundResource(R.color.qingblue);
                dynamic_login.setTextColor(getResources().getColor(R.color.black));
                line_text_pass.setVisibility(View.VISIBLE);
                line_dynamic_login.setVisibility(View.INVISIBLE);
                break;
            case 1:
                text_pass.setTextColor(getResources().getColor(R.color.black));
                line_dynamic_login.setBackgroundResource(R.color.qingblue);
                dynamic_login.setTextColor(getResources().getColor(R.color.qingblue));
                line_text_pass.setVisibility(View.INVISIBLE);
                line_dynamic_login.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // Tab clicks only move the pager; the restyling follows from onPageSelected.
        switch (v.getId()) {
            case R.id.line_namepasslogin:
                viewpager.setCurrentItem(0);
                break;

            case R.id.index_back:
                finish();
                break;
            case R.id.line_dynamicpass:
                viewpager.setCurrentItem(1);
                break;
            default:
                break;
        }
    }


    /**
     * Returns the same fragment instances held in fm_list rather than building new ones, and its
     * count follows the list size.
     */
    class MenuApaper extends FragmentPagerAdapter {

        public MenuApaper(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fm_list.get(position);
        }

        @Override
        public int getCount() {
            return fm_list.size();
        }

    }


    /**
     * 处理微信登录、分享、支付的回调事件
     */
    @Subscribe
    public void onEventMainThread(WeiXin event) {
        // With the default thread mode, this runs on the thread that posted the event.
        Log.i("tarlo", "收到eventbus请求 type:" + event.getType());
        // Type 1 carries an auth code and starts the token exchange, type 2 is a share result and
        // type 3 a pay result; the last two are only logged, and any other type or unlisted error
        // code is ignored.
        if (event.getType() == 1) getAccessToken(event.getCode());
        else if (event.getType() == 2) {
            switch (event.getErrCode()) {
                case BaseResp.ErrCode.ERR_AUTH_DENIED:
                    Log.i("tarlo", "微信分享被拒绝.....");
                    break;
                case BaseResp.ErrCode.ERR_USER_CANCEL:
                    Log.i("tarlo", "微信分享取消.....");
                    break;
                case BaseResp.ErrCode.ERR_OK:
                    Log.i("tarlo", "微信分享成功.....");
                    break;
            }
        } else if (event.getType() == 3) {
            if (event.getErrCode() == 0) Log.i("tarlo", "微信支付成功.....");
        }
    }


    public void login() {
        SendAuth.Req req = new SendAuth.Req();
        // The snsapi_userinfo scope is the permission the userinfo call in getWeiXinUserInfo
        // needs.
        req.scope = "snsapi_userinfo";
        req.state = String.valueOf(System.currentTimeMillis());//用于保持请求和回调的状态,授权请求后原样带回给第三方
        wxAPI.sendReq(req);
    }

    /**
     * Builds the OAuth token URL from the app id, secret and code. An errcode of 0 continues to
     * the profile request, and any other errcode shows errmsg as a long toast and ends the chain.
     */
    public void getAccessToken(String code) {
        String url = "https://api.weixin.qq.com/sns/oauth2/access_token?appid=" + Constant.WECHAT_APPID + "&secret=" + Constant.WECHAT_SECRET + "&code=" + code + "&grant_type=authorization_code";
        HTTPCaller.getInstance().get(WeiXinToken.class, url, null, new RequestDataCallback<WeiXinToken>() {
            @Override
            public void dataCallback(WeiXinToken obj) {
                if (obj.getErrcode() == 0) getWeiXinUserInfo(obj);
                else showToast(obj.getErrmsg());
            }
        });
    }

    /**
     * Uses the token's access_token and openid together; the openid in the reply is what the
     * presenter logs in with.
     */
    public void getWeiXinUserInfo(final WeiXinToken weiXinToken) {
        String url = "https://api.weixin.qq.com/sns/userinfo?access_token=" + weiXinToken.getAccess_token() + "&openid=" + weiXinToken.getOpenid();
        HTTPCaller.getInstance().get(WeiXinInfo.class, url, null, new RequestDataCallback<WeiXinInfo>() {
            @Override
            public void dataCallback(WeiXinInfo obj) {
                Log.i("openid", "微信openid:" + obj.getOpenid());
                wxLoginPresenter.getLogin(obj.getOpenid());
                Log.i("tarlo", "头像地址:" + obj.getHeadimgurl());
                weixiInfo = obj;
            }
        });
    }

    /**
     * Decodes the launcher icon at half width and height (inSampleSize 2) and encodes it as JPEG
     * at quality 100. While the bytes exceed IMAGE_SIZE it re-encodes at 100, 90, 80 and so on. If
     * every pass stays too large, the passes run 100 through 20, then options2 reaches 10 and the
     * loop exits, returning the quality-20 bytes even if they are still over 32 KB.
     */
    private byte[] getThumbData() {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 2;
        Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher, options);
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        int options2 = 100;
        while (baos.toByteArray().length > IMAGE_SIZE) {
            if (options2 == 10) break;
            baos.reset();
            bmp.compress(Bitmap.CompressFormat.JPEG, options2, baos);
            options2 -= 10;
        }
        // Safe to recycle here because the final compress has already written the bytes into baos.
        bmp.recycle();
        byte[] datas = baos.toByteArray();
        try {
            baos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return datas;
    }

    /**
     * Copies the order fields supplied in weiXinPay into a PayReq under this app's id, registers
     * the app id again, then hands the request to the SDK.
     */
    public void pay(WeiXinPay weiXinPay) {
        PayReq req = new PayReq();
        req.appId = Constant.WECHAT_APPID;
        req.nonceStr = weiXinPay.getNoncestr();
        req.packageValue = weiXinPay.getPackage_value();
        req.sign = weiXinPay.getSign();
        req.partnerId = weiXinPay.getPartnerid();
        req.prepayId = weiXinPay.getPrepayid();
        req.timeStamp = weiXinPay.getTimestamp();
        wxAPI.registerApp(Constant.WECHAT_APPID);
        wxAPI.sendReq(req);
    }

    public void showToast(String text) {
        Toast.makeText(this, text, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        finish();
    }

    /**
     * All three values must be non-null. The username is stored under the "phone" key next to
     * token and vipinfo, where other screens such as LookerActivity read "token" and "phone", and
     * then this screen closes. Any null shows a failure toast and keeps the screen open.
     */
    @Override
    public void GetWxLogin(String username, String token, String vipInfo) {
        if (username != null && token != null && vipInfo != null) {
            SharedPreferencesUtils.setParam(this, "token", token);
            SharedPreferencesUtils.setParam(this, "phone", username);
            SharedPreferencesUtils.setParam(this, "vipinfo", vipInfo);
            finish();
        }else{
            ToastUtil.toast(this,"微信登陆失败");
        }
    }

    @Override
    public void error(String error) {

        // Only this exact no-bound-phone message opens WechatBindActivity, with the stored profile
        // as the "wechatInfo" extra, and closes this screen; every other message is just toasted.
        if ("没有绑定手机号".equals(error)) {
            Intent intent = new Intent(this, WechatBindActivity.class);
            intent.putExtra("wechatInfo", weixiInfo);
            startActivity(intent);
            finish();
        } else {
            ToastUtil.toast(this, error);
        }
    }
}
