/*
 * Shows the user's profile tab: avatar, nickname and membership state, with entries that open
 * other screens. Each onResume posts the saved phone number to a profile endpoint through
 * MvpPresenter. The presenter answers through the MvpView callbacks, which hand the result to the
 * Handler so the header views are filled there. Invite-sharing goes through WxsharePresenter, then
 * a bottom dialog, then a WeChat share request. WeChat login, share and payment results come back
 * as EventBus WeiXin events, which arrive only while the fragment is registered, from onResume to
 * onPause.
 */
package jiaoyu.zhuangpei.zhuangpei.fragment;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ansen.http.net.HTTPCaller;
import com.ansen.http.net.RequestDataCallback;
import com.bumptech.glide.Glide;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.Map;

import jiaoyu.zhuangpei.zhuangpei.ClientInfoActivity;
import jiaoyu.zhuangpei.zhuangpei.ItemView.ItemView;
import jiaoyu.zhuangpei.zhuangpei.LianHeActivity;
import jiaoyu.zhuangpei.zhuangpei.LoginActivity;
import jiaoyu.zhuangpei.zhuangpei.LookerActivity;
import jiaoyu.zhuangpei.zhuangpei.MemberActivity;
import jiaoyu.zhuangpei.zhuangpei.MyInfoActivity;
import jiaoyu.zhuangpei.zhuangpei.MyWalleActivity;
import jiaoyu.zhuangpei.zhuangpei.Presenter.MvpPresenter;
import jiaoyu.zhuangpei.zhuangpei.Presenter.WxsharePresenter;
import jiaoyu.zhuangpei.zhuangpei.R;
import jiaoyu.zhuangpei.zhuangpei.SetActivity;
import jiaoyu.zhuangpei.zhuangpei.My_subscriptionActivity;
import jiaoyu.zhuangpei.zhuangpei.utli.HttpStaticUtils;
import jiaoyu.zhuangpei.zhuangpei.utli.HttpUtils;
import jiaoyu.zhuangpei.zhuangpei.utli.PhoneUtlil;
import jiaoyu.zhuangpei.zhuangpei.utli.SharedPreferencesUtils;
import jiaoyu.zhuangpei.zhuangpei.utli.ToastUtil;
import jiaoyu.zhuangpei.zhuangpei.utli.VipUtli;
import jiaoyu.zhuangpei.zhuangpei.view.MvpView;
import jiaoyu.zhuangpei.zhuangpei.view.WxShareView;
import jiaoyu.zhuangpei.zhuangpei.wechat.WeiXin;
import jiaoyu.zhuangpei.zhuangpei.wechat.WeiXinInfo;
import jiaoyu.zhuangpei.zhuangpei.wechat.WeiXinPay;
import jiaoyu.zhuangpei.zhuangpei.wechat.WeiXinToken;
import jiaoyu.zhuangpei.zhuangpei.wxUtli.Constant;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 设置的个人信息界面
 */

public class FunctionMyinfo extends Fragment implements View.OnClickListener,MvpView,WxShareView {
    public static int FLAG;
    private ImageView info,mHHead,set;
    private TextView mUserName,mUserVal;
    private ImageView mUserLine;
    /**
     * Row views. Their taps are handled by item listeners, and setData installs those listeners.
     */
    private ItemView mPass,mPhone,mAbout,mSex,my_monry,my_subscription,zmhhr,invite_app,looker,member_center;
    /**
     * Last avatar URL parsed from a profile reply. The error branch of the handler passes it to
     * setData again.
     */
    String imginfo;//图片地址
    MvpPresenter presenter;
    ProgressDialog progressDialog;
    private IWXAPI wxAPI;
    private TextView viptime,vip;
    /**
     * Set in onResume from PhoneUtlil.isPhoneBc on the saved phone. The wallet row uses it, not
     * the empty-phone check the other rows use, to choose between the wallet screen and login.
     */
    boolean flag;
    private WxsharePresenter wxsharePresenter;
    /**
     * 32 * 1024 = 32768 bytes, the size getThumbData tries to get the share thumbnail JPEG under.
     */
    public static final int IMAGE_SIZE = 32*1024;
    /**
     * Value passed to WxShareView. share later uses it as the shared webpage URL.
     */
    private String wallet;

    /**
     * Built with no Looper argument, so it runs on the looper of the thread that constructs the
     * fragment. The MvpView callbacks send numbered messages here, and UI updates happen here.
     */
    private Handler handler=new Handler()
    {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Messages can still arrive after the fragment is detached. Without a Context, Glide,
            // the preferences and the toasts below would fail, so the message is dropped.
            if (getContext() == null) {
                return;
            }
            switch (msg.what)
            {
                case  1:
                    // For code 1, obj is the reply's data field as a string: a JSON array whose
                    // first element is itself a JSON object string.
                    String data = (String) msg.obj;
                    try {
                        JSONArray array = new JSONArray(data);
                        String  json = array.getString(0);
                        JSONObject object = new JSONObject(json);
                        String nickName = object.getString("nickname");
                        // getString throws JSONException when a key is missing. The catch below
                        // then skips all remaining view updates for this reply.
                        String vip_id = object.getString("vip");//的到vip的等级
                        String vipinfo = object.getString("vipinfo");//是否到期
                        imginfo = object.getString("imginfo");
                        // An empty value or the literal text "null" both fall back to the default
                        // display name.
                        if (nickName==null||nickName.length()==0||"null".equals(nickName))
                        {
                            mUserName.setText("状元平台");
                        }else {
                            mUserName.setText(nickName);
                        }
                        // Same empty-or-"null" rule as the nickname. Otherwise Glide shows the
                        // bundled tx image, cropped to a circle.
                        if (imginfo!=null&&imginfo.length()!=0&&!"null".equals(imginfo))
                        {
                            setData(imginfo);
                        }else {
                            Glide.with(getContext())
                                    .load(R.mipmap.tx)
                                    .bitmapTransform(new CropCircleTransformation(getContext()))
                                    .into(mHHead);
                        }
                        // Saved before the branches so other screens can read the latest vipinfo,
                        // even when vip is "0".
                        SharedPreferencesUtils.setParam(getContext(),"vipinfo" ,vipinfo);
                        // A vip of "0" shows placeholder text in gray. Any other value shows
                        // either an expired message or the expiry date. The viptime key is read
                        // only in the last case.
                        if ("0".equals(vip_id))
                        {
                            viptime.setText("会员有效期："+"--");
                            vip.setText("");
                            viptime.setTextColor(Color.GRAY);
                        }else {
                            if ("0".equals(vipinfo))
                            {
                                viptime.setText("当前会员已经到期");
                            }else {
                                String viptimea = object.getString("viptime");
                                viptime.setText("会员到期时间："+viptimea);
                                Log.i("vipinfo",vipinfo);
                            }
                            // The label from VipUtli.VipZh is padded with two spaces on each side.
                            vip.setText("  "+VipUtli.VipZh(vip_id)+"  ");
                        }
                    }catch (JSONException e)
                    {
                        e.printStackTrace();
                    }
                    break;
                case 2:
                    //获取的是错误代码
                    String s = (String) msg.obj;
                    // The explain text "10004" clears the saved token, phone and vipinfo, so the
                    // login gates elsewhere in this class send the user to LoginActivity. Every
                    // error code then resets the header to the logged-out look.
                    if (s.equals("10004"))
                    {
                        SharedPreferencesUtils.setParam(getContext(),"token","");
                        SharedPreferencesUtils.setParam(getContext(),"phone","");
                        SharedPreferencesUtils.setParam(getContext(),"vipinfo","");
                    }
                    mUserName.setText("点击登陆");
                    viptime.setText("会员有效期："+"--");
                    vip.setText("");
                    viptime.setTextColor(Color.GRAY);
                    //头像
                    setData(imginfo);
                    break;
                case 4:
                    //返回异常错误
                    ToastUtil.toast(getContext(),"请求出错，请联系状元平台！");
                    break;
                case 5:
                    //网络异常
                    ToastUtil.toast(getContext(),"网络异常");
                    break;
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent, so the layout's root params are not resolved against the
        // container.
        View inflate = View.inflate(getActivity(), R.layout.fg_myinfo, null);
        // Guarded because registering an already-registered subscriber throws in EventBus.
        // onResume does the same check.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // The third argument turns on the SDK's signature check. Every WeChat request in this
        // class (login, share, pay) is sent through wxAPI.
        wxAPI = WXAPIFactory.createWXAPI(getContext(), Constant.WECHAT_APPID, true);
        wxAPI.registerApp(Constant.WECHAT_APPID);

        mHHead = (ImageView) inflate.findViewById(R.id.h_head);
        mUserName = (TextView) inflate.findViewById(R.id.user_name);
        my_subscription = (ItemView) inflate.findViewById(R.id.my_subscription);
        my_monry = (ItemView) inflate.findViewById(R.id.my_monry);
        info = (ImageView) inflate.findViewById(R.id.info);
        set = (ImageView) inflate.findViewById(R.id.set);
        looker = (ItemView) inflate.findViewById(R.id.looker);
        member_center = (ItemView) inflate.findViewById(R.id.member_center);
        invite_app = (ItemView) inflate.findViewById(R.id.invite_app);
        zmhhr = (ItemView) inflate.findViewById(R.id.zmhhr);
        viptime = (TextView) inflate.findViewById(R.id.viptime);
        vip = (TextView) inflate.findViewById(R.id.vip);

        // Its login result arrives in WxShareView, which opens either the login screen or the
        // share dialog.
        wxsharePresenter = new WxsharePresenter(getContext(), this);

        set.setOnClickListener(this);
        info.setOnClickListener(this);
        mHHead.setOnClickListener(this);
        // onClick has no case for my_monry or invite_app, so their plain view clicks reach its
        // default branch. Their real actions are the item listeners that setData installs.
        my_monry.setOnClickListener(this);
        invite_app.setOnClickListener(this);
        progressDialog = new ProgressDialog(getContext());
        progressDialog.setCancelable(false);
        progressDialog.setMessage("正在加载数据");
        presenter = new MvpPresenter(this);
        // Replaces the listener set on info a few lines above, so tapping info always opens
        // MyInfoActivity without going through onClick.
        info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getContext(), MyInfoActivity.class);
                startActivity(intent);
            }
        });
        // Has to run after every findViewById above, because it loads the default avatar into
        // mHHead and attaches the item listeners to the row views.
        setData(null);
        return inflate;
    }

    /**
     * Loads the avatar, from the bundled tx image when values is null or from the given URL
     * otherwise, cropped to a circle. It then reattaches every row's item listener. The handler
     * calls it again, so these listeners are replaced with equal ones each time.
     */
    private void setData(String values) {
        if (values==null)
        {
            // Glide.with(this) ties the request to the fragment's lifecycle, so the load is
            // dropped when the fragment stops.
            Glide.with(this)
                    .load(R.mipmap.tx)
                    .bitmapTransform(new CropCircleTransformation(getContext()))
                    .into(mHHead);
        }else {
            Glide.with(this)
                    .load(values)
                    .bitmapTransform(new CropCircleTransformation(getContext()))
                    .into(mHHead);
        }
        zmhhr.setItemClickListener(new ItemView.itemClickListener() {
            @Override
            public void itemClick(String text) {
                // Login gate used by several rows: an empty saved phone means no user, so
                // LoginActivity opens instead of the row's screen.
                String phone = (String) SharedPreferencesUtils.getParam(getContext(), "phone", "");
                if (phone==null||phone.length()==0)
                {
                    Intent intent = new Intent(getContext(), LoginActivity.class);
                    startActivity(intent);
                }else {
                    Intent intent = new Intent(getContext(), LianHeActivity.class);
                    startActivity(intent);
                }
            }
        });
        my_monry.setItemClickListener(new ItemView.itemClickListener() {
            @Override
            public void itemClick(String text) {
               if (flag)
               {
                   Intent intent = new Intent(getContext(), MyWalleActivity.class);
                   startActivity(intent);
               }else {
                   Intent intent = new Intent(getContext(), LoginActivity.class);
                   startActivity(intent);
               }

            }
        });
        invite_app.setItemClickListener(new ItemView.itemClickListener() {
            @Override
            public void itemClick(String text) {
                    // No local check here. WxsharePresenter decides, and its answer comes back
                    // through WxShareView.
                    wxsharePresenter.getLogin();

            }
        });
        //设置我的订阅
        my_subscription.setItemClickListener(new ItemView.itemClickListener() {
            @Override
            public void itemClick(String text) {
                String phone = (String) SharedPreferencesUtils.getParam(getContext(), "phone", "");
                if (phone==null||phone.length()==0)
                {
                    Intent intent = new Intent(getContext(), LoginActivity.class);
                    startActivity(intent);
                }else {

                    Intent intent = new Intent(getContext(), My_subscriptionActivity.class);
                    startActivity(intent);

                }
            }
        });
        //我的浏览
        looker.setItemClickListener(new ItemView.itemClickListener() {
            @Override
            public void itemClick(String text) {
                String phone = (String) SharedPreferencesUtils.getParam(getContext(), "phone", "");
                if (phone==null||phone.length()==0)
                {
                    Intent intent = new Intent(getContext(), LoginActivity.class);
                    startActivity(intent);
                }else {

                    Intent intent = new Intent(getContext(), LookerActivity.class);
                    startActivity(intent);

                }
            }
        });

        //会员中心
        member_center.setItemClickListener(new ItemView.itemClickListener() {
            @Override
            public void itemClick(String text) {
                String phone = (String) SharedPreferencesUtils.getParam(getContext(), "phone", "");
                if (phone==null||phone.length()==0)
                {
                    Intent intent = new Intent(getContext(), LoginActivity.class);
                    startActivity(intent);
                }else {

                    Intent intent = new Intent(getContext(), MemberActivity.class);
                    startActivity(intent);

                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Only set and h_head do something here. info's listener was replaced in onCreateView, and
        // the other registered views reach default.
        switch (v.getId())
        {
            case  R.id.set:
                Intent inte = new Intent(getContext(), SetActivity.class);
                startActivity(inte);
                break;
            case 3:
                System.out.println(3);
                break;
            //头像
            case R.id.h_head:
                // Same empty-phone login gate as the rows: either LoginActivity or
                // ClientInfoActivity.
                String loginPhone = (String) SharedPreferencesUtils.getParam(getContext(), "phone", "");
                if (loginPhone==null||loginPhone.length()==0)
                {
                    Intent in = new Intent(getContext(), LoginActivity.class);
                    startActivity(in);
                }else {

                    Intent intent = new Intent(getContext(), ClientInfoActivity.class);
                    startActivity(intent);
                }
                break;
            default:
                System.out.println("default");
                break;

        }
    }

    //onRsume 的时候进行加载数据
    @Override
    public void onResume() {
        super.onResume();
        // onPause unregisters, so registration is restored on every resume. WeChat events are
        // handled only while the fragment is visible.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        Map<String,String> map = new HashMap<String,String>();
        String token = (String) SharedPreferencesUtils.getParam(getContext(), "token", "");
        String phoneInfo = (String) SharedPreferencesUtils.getParam(getContext(), "phone", "");
        // With no saved phone, the default avatar is shown at once. The request below is still
        // sent with an empty phone.
        if (phoneInfo==null||phoneInfo.length()==0)
        {
            Glide.with(getContext())
                    .load(R.mipmap.tx)
                    .bitmapTransform(new CropCircleTransformation(getContext()))
                    .into(mHHead);
        }
        flag = PhoneUtlil.isPhoneBc(phoneInfo);
        Log.i("phoneInfo",phoneInfo);
        map.put("phone",phoneInfo);
        // Stored in the static HttpUtils.token field before the request is issued. The saved
        // token, possibly empty, is assigned each time.
        HttpUtils.token = token;
        String url = HttpStaticUtils.HTPP+HttpStaticUtils.GETPERSONA;
        // The presenter was given this fragment as its view. The three callbacks below turn its
        // outcomes into handler messages 1, 2, 4 and 5.
        presenter.getData(url,map);

    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showData(String values) {
        // success,如果成功
        Log.i("successInfo",values);
        try {
            // result, explain and data must all be present. If any is missing, getString throws,
            // the exception is only logged, and no message reaches the handler, so the header
            // keeps its old values.
            JSONObject jsonObject = new JSONObject(values);
            String code = jsonObject.getString("result");
            String explain = jsonObject.getString("explain");
            String data = jsonObject.getString("data");
            // Only the result text "10000" counts as success and forwards data. Any other result
            // forwards explain, which the handler compares with "10004".
            if ("10000".equals(code))
            {
                //请求数据成功
                Message msg = Message.obtain();
                msg.what = 1;
                msg.obj = data;
                handler.sendMessage(msg);
            }else {
                //请求错误
                Message msg = Message.obtain();
                msg.what = 2;
                msg.obj = explain;
                handler.sendMessage(msg);
            }

        } catch (JSONException e) {
            e.printStackTrace();

        }
    }

    @Override
    public void showFailureMessage(String message) {
        // The message text is not forwarded. The handler shows a fixed toast for code 4.
        Message msg = Message.obtain();
        msg.what = 4;
        handler.sendMessage(msg);
    }

    @Override
    public void showErrorMessage() {
            //网络异常，当前网络不佳
            Message msg = Message.obtain();
            msg.what = 5;
            handler.sendMessage(msg);
    }

    @Override
    public void exitInfo() {

        Intent intent = new Intent(getContext(), LoginActivity.class);
        // Called on getContext() directly, unlike the other navigation calls, which go through the
        // fragment's startActivity.
        getContext().startActivity(intent);

    }

    @Override
    public void WxShareView(String walle)
    {
        // Stored even when null. share uses it as the webpage URL, and the share dialog only opens
        // for a non-null value.
        this.wallet = walle;
        if (walle==null)
        {
            Intent intent = new Intent(getContext(), LoginActivity.class);
            startActivity(intent);
        }else {
            showShareDialog();
        }
    }

    private void showShareDialog() {
        // Builds a bottom-sheet share chooser. Both share targets and the cancel button share one
        // listener, and that listener always dismisses the dialog after its switch.
        View messageView = LayoutInflater.from(getContext()).inflate(R.layout.layout_share_weixin_view, null);
        final Dialog messageDialog = new Dialog(getContext(), R.style.common_dialog);
        messageDialog.setContentView(messageView);
        messageDialog.show();

        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    // Chat sends to a single conversation (WXSceneSession). The pengyou entry
                    // posts to the timeline (WXSceneTimeline). Cancel matches neither case and
                    // only dismisses.
                    case R.id.view_share_weixin:
                        share(false);
                        break;
                    case R.id.view_share_pengyou:
                        share(true);
                        break;
                }
                messageDialog.dismiss();
            }
        };
        ViewGroup share_weixin = (ViewGroup) messageView.findViewById(R.id.view_share_weixin);
        ViewGroup share_pengyou = (ViewGroup) messageView.findViewById(R.id.view_share_pengyou);
        Button share_cancel = (Button) messageView.findViewById(R.id.share_cancel_btn);
        share_cancel.setTextColor(Color.BLACK);
        share_weixin.setOnClickListener(listener);
        share_pengyou.setOnClickListener(listener);
        share_cancel.setOnClickListener(listener);
        //设置dialog显示位置
        Window dialogWindow = messageDialog.getWindow();
        View decorView = dialogWindow.getDecorView();
        decorView.setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams params = dialogWindow.getAttributes(); // 获取对话框当前的参数值
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.gravity = Gravity.BOTTOM;
        dialogWindow.setAttributes(params);

    }


    /*
      eventbus 回调
     */
    @Subscribe
    public void onEventMainThread(WeiXin event) {
        Log.i("wxlog", "收到eventbus请求 type:" + event.getType());
        // @Subscribe has no threadMode here, so EventBus delivers on the posting thread. The
        // method name does not choose the thread. Type 1 carries a login code, type 2 a share
        // result and type 3 a payment result, and types 2 and 3 are only logged.
        switch (event.getType()) {
            case 1://微信登录
                getAccessToken(event.getCode());
                break;
            case 2://微信分享
                switch (event.getErrCode()) {
                    case BaseResp.ErrCode.ERR_AUTH_DENIED:
                        Log.i("wxlog", "微信分享被拒绝.....");
                        break;
                    case BaseResp.ErrCode.ERR_USER_CANCEL:
                        Log.i("wxlog", "微信分享取消.....");
                        break;
                    case BaseResp.ErrCode.ERR_OK:
                        Log.i("wxlog", "微信分享成功.....");
                        break;
                }
                break;
            case 3://微信支付
                // Only errCode 0 is logged. Any other payment code falls through without output.
                if(event.getErrCode()==0){
                    Log.i("wxlog", "微信支付成功.....");
                    break;
                }

        }
    }

    /*
        发起微信授权登录，获取第一步的code
     */
    public void login() {
        SendAuth.Req req = new SendAuth.Req();
        // The snsapi_userinfo scope requests profile access. The timestamp state gives each
        // request its own value.
        req.scope = "snsapi_userinfo";
        req.state = String.valueOf(System.currentTimeMillis());
        wxAPI.sendReq(req);
    }

    /**
     * Exchanges the login code for a token over HTTP GET, with the response parsed into
     * WeiXinToken. An errcode of 0 goes on to the profile request, and any other errcode toasts
     * errmsg. Any exception inside the callback, including one from a null obj, is caught and
     * discarded.
     */
    public void getAccessToken(String code) {
        final String url = "https://api.weixin.qq.com/sns/oauth2/access_token?appid=" + Constant.WECHAT_APPID +
                "&secret=" + Constant.WECHAT_SECRET + "&code=" + code + "&grant_type=authorization_code";
        HTTPCaller.getInstance().get(WeiXinToken.class, url, null, new RequestDataCallback<WeiXinToken>() {
            @Override
            public void dataCallback(WeiXinToken obj) {
                try {
                    if (obj.getErrcode() == 0) {
                        getWeiXinUserInfo(obj);
                    } else {
                        showToast(obj.getErrmsg());
                    }
                } catch (Exception e) {
                }
            }
        });

    }

    /*
         请求以下接口获取用户信息
     */
    public void getWeiXinUserInfo(WeiXinToken weiXinToken) {
        // Uses the access token and openid from the previous step. The reply only logs the avatar
        // URL and updates no view.
        String path = "https://api.weixin.qq.com/sns/userinfo?access_token=" + weiXinToken.getAccess_token() + "&openid=" + weiXinToken.getOpenid();
        HTTPCaller.getInstance().get(WeiXinInfo.class, path, null, new RequestDataCallback<WeiXinInfo>() {
            @Override
            public void dataCallback(WeiXinInfo obj) {
                Log.i("wxlog", "头像地址:" + obj.getHeadimgurl());
            }
        });
    }

    /*
       分享
     */
    public void share(boolean isFriend) {
        // The payload is a webpage link to wallet, with fixed title and description and a
        // thumbnail from getThumbData. isFriend true posts to the timeline, false sends to a chat.
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = wallet;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = "状元平台|邀请小伙伴";
        msg.description = "状元平台--一个让您成为状元的平台";
        msg.thumbData = getThumbData();

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // A timestamp is used as the transaction id, so each request gets its own value.
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = msg;
        req.scene = isFriend ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        wxAPI.sendReq(req);
    }

    /**
     * Decodes the launcher icon with inSampleSize 2, which halves width and height and leaves a
     * quarter of the pixels. It then re-encodes as JPEG, lowering quality until the bytes fit
     * IMAGE_SIZE.
     */
    private byte[] getThumbData() {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 2;
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher, options);
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        int quality = 100;
        // Trace for an oversized image: the first pass inside the loop re-encodes at 100, then at
        // 90, 80 and so on down to 20. quality then becomes 10 and the loop stops. So the result
        // can still be above 32768 bytes if quality 20 is not small enough.
        while (baos.toByteArray().length > IMAGE_SIZE && quality != 10) {
            baos.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
            quality -= 10;
        }
        // Safe only because compression is finished and the bytes have been copied out of the
        // stream below.
        bitmap.recycle();
        byte[] result = baos.toByteArray();
        try {
            baos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /*
      微信支付
     */
    public void pay(WeiXinPay obj) {
        // Copies the server-prepared order fields into PayReq one by one. The app id comes from
        // Constant instead of the order object.
        PayReq request = new PayReq();
        request.appId = Constant.WECHAT_APPID;
        request.nonceStr= obj.getNoncestr();
        request.packageValue= obj.getPackage_value();
        request.sign= obj.getSign();
        request.partnerId= obj.getPartnerid();
        request.prepayId= obj.getPrepayid();
        request.timeStamp= obj.getTimestamp();
        wxAPI.registerApp(Constant.WECHAT_APPID);
        wxAPI.sendReq(request);
    }

    public void showToast(String info) {
        Toast.makeText(getContext(), info, Toast.LENGTH_LONG).show();
    }

    //解除EventBus注册
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Paired with the registration in onCreateView, so the bus releases this fragment when it
        // is destroyed.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onPause()
    {
        super.onPause();
        // Stops WeChat events while the fragment is not in the foreground. onResume registers it
        // again.
        EventBus.getDefault().unregister(this);
    }

}
