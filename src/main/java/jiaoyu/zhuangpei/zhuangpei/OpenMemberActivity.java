/*
 * Lets the user pay for a membership through WeChat Pay or Alipay, then has the server confirm the
 * payment. The activity is handed as the view to four presenters, and their replies come back
 * through getpay, AliyunPay, getVip and selectPay. The WeChat path turns a WeiXinPay reply into a
 * PayReq sent through wxAPI. WeChat results come back as EventBus WeiXin events, so the EventBus
 * registration in onCreate must be live before any WeChat request goes out. The Alipay path keeps
 * the order and user ids in fields, runs the blocking SDK call on a worker thread and hands the
 * result map to mHandler on the main thread.
 */
package jiaoyu.zhuangpei.zhuangpei;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.AuthTask;
import com.ansen.http.net.HTTPCaller;
import com.ansen.http.net.RequestDataCallback;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.ByteArrayOutputStream;
import java.util.Map;

import jiaoyu.zhuangpei.zhuangpei.Presenter.AliPayPresenter;
import jiaoyu.zhuangpei.zhuangpei.Presenter.AliyunPayPresenter;
import jiaoyu.zhuangpei.zhuangpei.Presenter.GetViPPresenter;
import jiaoyu.zhuangpei.zhuangpei.Presenter.PhonePayPresenter;
import jiaoyu.zhuangpei.zhuangpei.bean.PayResult;
import jiaoyu.zhuangpei.zhuangpei.utli.ToastUtil;
import jiaoyu.zhuangpei.zhuangpei.view.AliyunPayView;
import jiaoyu.zhuangpei.zhuangpei.view.GetVipView;
import jiaoyu.zhuangpei.zhuangpei.view.PayYunView;
import jiaoyu.zhuangpei.zhuangpei.view.PhonePayView;
import jiaoyu.zhuangpei.zhuangpei.wechat.WeiXin;
import jiaoyu.zhuangpei.zhuangpei.wechat.WeiXinInfo;
import jiaoyu.zhuangpei.zhuangpei.wechat.WeiXinPay;
import jiaoyu.zhuangpei.zhuangpei.wechat.WeiXinToken;
import jiaoyu.zhuangpei.zhuangpei.wxUtli.Constant;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 开通vip
 */
public class OpenMemberActivity extends AppCompatActivity implements PhonePayView, GetVipView, AliyunPayView,PayYunView {


    //微信信息
    private IWXAPI wxAPI;
    /**
     * Byte limit for getThumbData: 32 * 1024 = 32768 bytes.
     */
    public static final int IMAGE_SIZE = 32 * 1024;

    private RelativeLayout pay_wx, pay_zhi;
    private TextView pay_commit;
    private TextView text_cash;
    private ImageView back;
    private RadioGroup radioGroup;
    private RadioButton zfbzhi;
    private RadioButton wxzhi;
    private PhonePayPresenter PhonePayPresenter;

    private GetViPPresenter viPPresenter;
    private AliyunPayPresenter aliyunPayPresenter;
    private AliPayPresenter payPresenter;
    /**
     * USERID and ORDERID are set only by AliyunPay and read later by selectPay and mHandler. They
     * stay null if AliyunPay has not run, and keep their old values if its JSON parse fails.
     */
    private String USERID;
    private String ORDERID;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_open_member);

        // EventBus throws if the same subscriber registers twice, so registration is skipped when
        // it already exists.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        //注册app到微信
        wxAPI = WXAPIFactory.createWXAPI(this, Constant.WECHAT_APPID, true);
        // Registers the app id before login or pay calls sendReq on wxAPI.
        wxAPI.registerApp(Constant.WECHAT_APPID);
        InitView();
    }

    private void InitView() {
        zfbzhi = (RadioButton) findViewById(R.id.zfbzhi);
        wxzhi = (RadioButton) findViewById(R.id.wxzhi);
        radioGroup = (RadioGroup) findViewById(R.id.rg);
        pay_commit = (TextView) findViewById(R.id.pay_commit);
        back = (ImageView) findViewById(R.id.back);
        text_cash = (TextView) findViewById(R.id.text_cash);
        pay_wx = (RelativeLayout) findViewById(R.id.pay_wx);
        pay_zhi = (RelativeLayout) findViewById(R.id.pay_zhi);
        PhonePayPresenter = new PhonePayPresenter(this,this);
        viPPresenter = new GetViPPresenter(this,this);
        aliyunPayPresenter = new AliyunPayPresenter(this, this);
        payPresenter = new AliPayPresenter(OpenMemberActivity.this, this);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // The two rows set both radio buttons explicitly, so exactly one payment method shows as
        // checked after either tap.
        pay_zhi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                zfbzhi.setChecked(true);
                wxzhi.setChecked(false);
            }
        });
        pay_wx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                zfbzhi.setChecked(false);
                wxzhi.setChecked(true);
            }
        });

        pay_commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only wxzhi decides the route. If it is unchecked, including when neither button
                // is checked, the Alipay presenter is used.
                if (wxzhi.isChecked()) {
                    String cash = text_cash.getText().toString().trim();
                    PhonePayPresenter.GetImgInfo("99900");

                } else {
                    aliyunPayPresenter.succee("99900");

                }

            }
        });


    }

    /**
     * 微信分享、登录和支付回调
     *
     * @param weiXin
     */
    @Subscribe
    public void onEventMainThread(WeiXin weiXin) {
        Log.i("ansen", "收到eventbus请求 type:" + weiXin.getType());
        // Dispatches on the event type: 1 carries a login code that starts the token exchange, 2
        // is a share result that is only logged, and 3 is a payment result. Any other type is
        // ignored.
        if (weiXin.getType() == 1) {//登录
            getAccessToken(weiXin.getCode());
        } else if (weiXin.getType() == 2) {//分享
            switch (weiXin.getErrCode()) {
                case BaseResp.ErrCode.ERR_OK:
                    Log.i("ansen", "微信分享成功.....");
                    break;
                case BaseResp.ErrCode.ERR_USER_CANCEL:
                    Log.i("ansen", "微信分享取消.....");
                    break;
                case BaseResp.ErrCode.ERR_AUTH_DENIED:
                    Log.i("ansen", "微信分享被拒绝.....");
                    break;
            }
        } else if (weiXin.getType() == 3) {
            // A payment errCode of 0 asks GetViPPresenter to confirm the membership, and its
            // answer returns through getVip. Any other code, such as a user cancel, only shows the
            // retry toast.
            if (weiXin.getErrCode() == 0) {
                viPPresenter.succee();
            } else {
                ToastUtil.toast(this, "支付失败，请重试!");
            }

        }
    }

    /**
     * Starts WeChat authorization, with the current time in milliseconds as the state value. The
     * resulting code is expected back as a type 1 WeiXin event.
     */
    public void login() {
        final SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = String.valueOf(System.currentTimeMillis());
        wxAPI.sendReq(req);
    }

    /**
     * Swaps the authorization code for an access token over HTTP GET. An errcode of 0 chains
     * straight into getWeiXinUserInfo; anything else shows the returned errmsg.
     */
    public void getAccessToken(final String code) {
        String path = "https://api.weixin.qq.com/sns/oauth2/access_token?appid=" + Constant.WECHAT_APPID +
                "&secret=" + Constant.WECHAT_SECRET + "&code=" + code + "&grant_type=authorization_code";
        HTTPCaller.getInstance().get(WeiXinToken.class, path, null, new RequestDataCallback<WeiXinToken>() {
            @Override
            public void dataCallback(WeiXinToken obj) {
                if (obj.getErrcode() == 0) {
                    //正确返回
                    getWeiXinUserInfo(obj);

                } else {
                    showToast(obj.getErrmsg());
                }
            }
        });
    }

    /**
     * Fetches the profile for the token and openid. The result is only logged.
     */
    public void getWeiXinUserInfo(WeiXinToken weiXinToken) {
        String path = "https://api.weixin.qq.com/sns/userinfo?access_token=" + weiXinToken.getAccess_token()
                + "&openid=" + weiXinToken.getOpenid();
        HTTPCaller.getInstance().get(WeiXinInfo.class, path, null, new RequestDataCallback<WeiXinInfo>() {
            @Override
            public void dataCallback(WeiXinInfo obj) {
                Log.i("openid", "微信openid:" + obj.getOpenid());
                Log.i("ansen", "头像地址:" + obj.getHeadimgurl());
            }
        });
    }


    /**
     * Encodes the launcher icon at half size as JPEG. It re-encodes at lower quality until the
     * output fits IMAGE_SIZE or quality reaches 10. Trace: the first size check sees the quality
     * 100 output, and the first retry encodes at 100 again. Later retries go 90, 80 and so on down
     * to 20, after which quality becomes 10 and the loop returns. So the lowest quality tried is
     * 20. The bitmap is recycled only on the return path.
     */
    private byte[] getThumbData() {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 2;
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher, options);
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, output);

        int quality = 100;
        while (true) {
            if (output.toByteArray().length <= IMAGE_SIZE || quality == 10) {
                bitmap.recycle();
                byte[] bytes = output.toByteArray();
                try {
                    output.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return bytes;
            }
            output.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, output);
            quality -= 10;
        }
    }


    /**
     * Copies the server's prepay fields into a PayReq, with the package value fixed to
     * "Sign=WXPay". The payment outcome arrives later through onEventMainThread as a type 3 event.
     */
    public void pay(WeiXinPay pay) {
        PayReq request = new PayReq();
        request.appId = Constant.WECHAT_APPID;
        request.nonceStr = pay.getNoncestr();
        request.packageValue = "Sign=WXPay";
        request.sign = pay.getSign();
        Log.i("sign",pay.getSign());
        request.partnerId = pay.getPartnerid();
        Log.i("partnerId",pay.getPartnerid());
        request.prepayId = pay.getPrepayid();
        Log.i("prepayId",pay.getPrepayid());
        request.timeStamp = pay.getTimestamp();
        Log.i("timeStamp",pay.getTimestamp());
        wxAPI.registerApp(Constant.WECHAT_APPID);
        wxAPI.sendReq(request);
    }

    public void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register in onCreate, so a destroyed activity stops receiving WeiXin
        // events.
        EventBus.getDefault().unregister(this);
        finish();

    }

    @Override
    public void getpay(WeiXinPay pay) {
        pay(pay);
    }

    @Override
    public void getVip(String msg) {
        // msg must not be null, since equals is called on it. "99" keeps the screen open with a
        // wait toast; any other value closes the activity.
        if (msg.equals("99")) {
            ToastUtil.toast(this, "小状状被你搞晕了，请稍等一会");
        } else {
            finish();
        }
    }

    @Override
    public void AliyunPay(final String info) {
        Log.i("aliyun--",info);
        try {
            JSONObject jsonObject = new JSONObject(info);
            ORDERID =jsonObject.getString("orderid");
            USERID = jsonObject.getString("userid");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                AuthTask alipay = new AuthTask(OpenMemberActivity.this);
                try {
                    JSONObject object = new JSONObject(info);
                    Map<String, String> result = alipay.authV2(object.getString("orderString"), true);
                    Message msg = new Message();
                    msg.what = 1;
                    msg.obj = result;
                    mHandler.sendMessage(msg);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    @Override
    public void selectPay(String info) {
        // "0" closes the screen. Any other reply asks AliPayPresenter to check the order again
        // with the stored ids.
        if("0".equals(info)){
            finish();
        }else {
            payPresenter.GetImgInfo(ORDERID, USERID);
        }

    }


    /**
     * Created while the activity is constructed, so it runs on that thread's looper and the toasts
     * below happen on the UI thread. Only what = 1 is handled. Statuses "9000" and "8000" both ask
     * the server about ORDERID and USERID. "6001", "6002" and "5000" each get their own toast, and
     * anything else gets the generic failure toast.
     */
    private Handler mHandler = new Handler() {
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    if (TextUtils.equals(resultStatus, "9000")) {
                        payPresenter.GetImgInfo(ORDERID, USERID);

                    } else if (TextUtils.equals(resultStatus, "8000")) {
                        // “8000”代表支付结果还在等待确认，同样向服务端查询
                        payPresenter.GetImgInfo(ORDERID, USERID);
                    } else if(TextUtils.equals(resultStatus, "6001")){
                        Log.i("alipay", "支付取消");
                        ToastUtil.toast(OpenMemberActivity.this, "支付取消" );
                    }else if(TextUtils.equals(resultStatus, "6002")){
                        ToastUtil.toast(OpenMemberActivity.this, "网络异常");
                    } else if(TextUtils.equals(resultStatus, "5000")){
                        ToastUtil.toast(OpenMemberActivity.this, "重复请求");
                    }else {
                        // 其他值判断为支付失败
                        ToastUtil.toast(OpenMemberActivity.this, "支付失败");
                    }
                    break;
                default:
                    break;
            }
        }
    };
}
