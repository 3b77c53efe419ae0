/*
 * Fetches a server value, draws it as a QR code, and lets the user share it as a link to WeChat
 * chat or timeline or save the QR image to the gallery. onCreateView registers with EventBus and
 * the WeChat API and starts the request through the presenter. The presenter's MvpView callbacks
 * below only post a numeric Message code, and the handler does every UI step. A success reply puts
 * the first array element into wallet, which both the QR image and share() read. WeChat login,
 * share and pay replies come back as EventBus events.
 */
package jiaoyu.zhuangpei.zhuangpei.fragment;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.ansen.http.net.HTTPCaller;
import com.ansen.http.net.RequestDataCallback;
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

import jiaoyu.zhuangpei.zhuangpei.ItemView.LoadingDialog;
import jiaoyu.zhuangpei.zhuangpei.LoginActivity;
import jiaoyu.zhuangpei.zhuangpei.Presenter.MvpPresenter;
import jiaoyu.zhuangpei.zhuangpei.R;
import jiaoyu.zhuangpei.zhuangpei.utli.HttpStaticUtils;
import jiaoyu.zhuangpei.zhuangpei.utli.HttpUtils;
import jiaoyu.zhuangpei.zhuangpei.utli.SharedPreferencesUtils;
import jiaoyu.zhuangpei.zhuangpei.utli.ToastUtil;
import jiaoyu.zhuangpei.zhuangpei.utli.ZXingUtils;
import jiaoyu.zhuangpei.zhuangpei.utli.saveBmp2GalleryUtli;
import jiaoyu.zhuangpei.zhuangpei.view.MvpView;
import jiaoyu.zhuangpei.zhuangpei.wechat.WeiXin;
import jiaoyu.zhuangpei.zhuangpei.wechat.WeiXinInfo;
import jiaoyu.zhuangpei.zhuangpei.wechat.WeiXinPay;
import jiaoyu.zhuangpei.zhuangpei.wechat.WeiXinToken;
import jiaoyu.zhuangpei.zhuangpei.wxUtli.Constant;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FunctionzhaomuPutong extends Fragment implements View.OnClickListener, MvpView {

    private ImageView imger, weixin, pengyouquan, baocunzhixiangce;
    private IWXAPI wxAPI;
    MvpPresenter presenter;
    /**
     * Stays null until the handler's code-1 branch parses a successful reply, so share() sends
     * whatever value is here at tap time.
     */
    String wallet;
    /**
     * Created in getData(), so handler codes 8 and 9 can only use it after getData() has run.
     */
    LoadingDialog dialog;
    /**
     * 32 * 1024 = 32768 bytes, the size getThumbData() compresses toward.
     */
    public static final int IMAGE_SIZE = 32 * 1024;// 分享缩略图应小于32kB

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.zhaoputong, container, false);
        // EventBus rejects registering the same subscriber twice, so this check lets the view be
        // recreated while onDestroy has not yet unregistered it.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        wxAPI = WXAPIFactory.createWXAPI(getContext(), Constant.WECHAT_APPID, true);
        // The app id must be registered before any sendReq in login(), share() or pay().
        wxAPI.registerApp(Constant.WECHAT_APPID);

        imger = view.findViewById(R.id.imger);
        weixin = view.findViewById(R.id.weixin);
        pengyouquan = view.findViewById(R.id.pengyouquan);
        baocunzhixiangce = view.findViewById(R.id.baocunzhixiangce);
        baocunzhixiangce.setOnClickListener(this);
        weixin.setOnClickListener(this);
        pengyouquan.setOnClickListener(this);
        // Must be built before getData(), which calls it straight away.
        presenter = new MvpPresenter(this);
        getData();
        return view;
    }

    private void getData() {
        dialog = new LoadingDialog(getContext(), "玩命加载中...");
        // Both values default to "" when nothing is stored, so the request still goes out with an
        // empty phone.
        String token = (String) SharedPreferencesUtils.getParam(getContext(), "token", "");
        String phone = (String) SharedPreferencesUtils.getParam(getContext(), "phone", "");
        Map<String, String> map = new HashMap<>();
        // The token goes into a static field, so it is state shared with every class that reads
        // HttpUtils.token.
        HttpUtils.token = token;
        map.put("phone", phone);
        String stringURL = HttpStaticUtils.HTPP + HttpStaticUtils.PUTONG;
        presenter.getData(stringURL, map);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.pengyouquan:
                share(true);
                break;
            case R.id.weixin:
                share(false);
                break;
            case R.id.baocunzhixiangce:

                // From API 23, storage access is granted at runtime: if it is missing, this
                // requests it with code 101 and returns, so the save only happens on a later tap.
                if (Build.VERSION.SDK_INT >= 23) {
                    String[] mPermissionList = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};//需要的动态权限
                    for (String str : mPermissionList) {
                        if (getContext().checkSelfPermission(str) != PackageManager.PERMISSION_GRANTED) {
                            requestPermissions(mPermissionList, 101);
                            return;
                        }

                    }
                }
                // getDrawingCache() only yields the rendered view while the cache is enabled, so
                // it is turned on just for this capture and off again after saving.
                imger.setDrawingCacheEnabled(true);
                Bitmap bitmap = Bitmap.createBitmap(imger.getDrawingCache());
                saveBmp2GalleryUtli.saveImageToGallery(getContext(), bitmap);
                imger.setDrawingCacheEnabled(false);
                break;
            default:
                break;
        }
    }

    @Override
    public void showLoading() {
        Message message = Message.obtain();
        message.what = 8;
        handler.sendMessage(message);
    }

    @SuppressLint("HandlerLeak")
    public Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    String data = (String) msg.obj;
                    try {
                        JSONArray jsonArray = new JSONArray(data);

                        // The data must be a JSON array whose first element is a string; an array
                        // such as ["abc"] sets wallet to "abc".
                        wallet = (String) jsonArray.get(0);
                        Log.i("wallet", wallet);

                        // The QR code is sized to the image view's width and height at the moment
                        // the reply is handled.
                        Bitmap bitmap = ZXingUtils.createQRImage(wallet, imger.getWidth(), imger.getHeight());
                        imger.setImageBitmap(bitmap);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case 2:
                    ToastUtil.toast(getContext(), msg.obj.toString());
                    break;
                case 4:
                    ToastUtil.toast(getContext(), "请求出错，请联系状元平台！");
                    break;
                case 5:
                    ToastUtil.toast(getContext(), "网络异常");
                    break;
                case 8:
                    dialog.show();
                    break;
                case 9:
                    dialog.close();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void hideLoading() {
        Message message = Message.obtain();
        message.what = 9;
        handler.sendMessage(message);
    }


    @Override
    public void showData(String data) {
        Log.i("waletttt", data);
        try {
            JSONObject object = new JSONObject(data);
            String result = object.getString("result");
            String explain = object.getString("explain");
            String data1 = object.getString("data");
            if ("10000".equals(result)) {
                Message message = Message.obtain();
                message.what = 1;
                message.obj = data1;
                handler.sendMessage(message);
            } else {
                Message message = Message.obtain();
                message.what = 2;
                message.obj = explain;
                handler.sendMessage(message);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void showFailureMessage(String failureMessage) {
        Message msg = Message.obtain();
        msg.what = 4;
        handler.sendMessage(msg);

    }

    @Override
    public void showErrorMessage() {
        Message message = Message.obtain();
        message.what = 5;
        handler.sendMessage(message);
    }

    @Override
    public void exitInfo() {
        Intent intent = new Intent(getContext(), LoginActivity.class);
        getContext().startActivity(intent);

    }


    @Subscribe
    public void onEventMainThread(WeiXin eventWXEntry) {
        Log.i("ansen", "收到eventbus请求 type:" + eventWXEntry.getType());
        //授权
        if (eventWXEntry.getType() == 1) {
            getAccessToken(eventWXEntry.getCode());
        }
        //分享
        else if (eventWXEntry.getType() == 2) {
            switch (eventWXEntry.getErrCode()) {
                case BaseResp.ErrCode.ERR_AUTH_DENIED:
                    //分享被拒绝
                    Log.i("ansen", "微信分享被拒绝.....");
                    break;
                case BaseResp.ErrCode.ERR_OK:
                    //分享成功
                    Log.i("ansen", "微信分享成功.....");
                    break;
                case BaseResp.ErrCode.ERR_USER_CANCEL:
                    //分享取消
                    Log.i("ansen", "微信分享取消.....");
                    break;
            }
        }
        //支付
        else if (eventWXEntry.getType() == 3) {
            switch (eventWXEntry.getErrCode()) {
                case BaseResp.ErrCode.ERR_OK:
                    //支付成功
                    Log.i("ansen", "微信支付成功.....");
                    break;
            }
        }
    }


    //微信登陆
    public void login() {
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        // The current time is sent as the state value of this authorization request.
        req.state = String.valueOf(System.currentTimeMillis());
        wxAPI.sendReq(req);
    }

    //微信调取token接口
    public void getAccessToken(String code) {
        // The code from the login event is exchanged for an access token; errcode 0 means success
        // and leads to the user-info call, and any other value shows errmsg.
        String url = "https://api.weixin.qq.com/sns/oauth2/access_token?appid=" + Constant.WECHAT_APPID + "&secret=" + Constant.WECHAT_SECRET + "&code=" + code + "&grant_type=authorization_code";
        HTTPCaller.getInstance().get(WeiXinToken.class, url, null, new RequestDataCallback<WeiXinToken>() {
            @Override
            public void dataCallback(WeiXinToken obj) {
                if (obj.getErrcode() == 0) {
                    getWeiXinUserInfo(obj);
                } else {
                    showToast(obj.getErrmsg());
                }
            }
        });
    }

    //获取微信相关信息
    public void getWeiXinUserInfo(WeiXinToken obj) {
        // Needs both the access token and the openid from the token reply; only the avatar URL is
        // used, and only for logging.
        String url = "https://api.weixin.qq.com/sns/userinfo?access_token=" + obj.getAccess_token() + "&openid=" + obj.getOpenid();
        HTTPCaller.getInstance().get(WeiXinInfo.class, url, null, new RequestDataCallback<WeiXinInfo>() {
            @Override
            public void dataCallback(WeiXinInfo info) {
                Log.i("ansen", "头像地址:" + info.getHeadimgurl());
            }
        });
    }

    //分享
    public void share(boolean isTimelineCb) {
        WXWebpageObject localWXWebpageObject = new WXWebpageObject();
        // The shared link is the wallet value that the QR code also encodes.
        localWXWebpageObject.webpageUrl = wallet;
        WXMediaMessage localWXMediaMessage = new WXMediaMessage(localWXWebpageObject);
        localWXMediaMessage.title = "状元平台|邀请小伙伴";
        localWXMediaMessage.description = "状元平台--一个让您成为状元的平台";

        localWXMediaMessage.thumbData = getThumbData();
        SendMessageToWX.Req localReq = new SendMessageToWX.Req();
        // The current time tags this request so its reply can be told apart.
        localReq.transaction = String.valueOf(System.currentTimeMillis());
        localReq.message = localWXMediaMessage;
        // true sends to the timeline scene (the pengyouquan button), false to a chat session (the
        // weixin button).
        localReq.scene = isTimelineCb ? SendMessageToWX.Req.WXSceneTimeline
                : SendMessageToWX.Req.WXSceneSession;
        wxAPI.sendReq(localReq);
    }

    private byte[] getThumbData() {
        byte[] result = null;
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Decodes the launcher icon at half width and half height, a quarter of the pixels, before
        // compressing.
        options.inSampleSize = 2;
        Bitmap source = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher,options);
        // 创建一个空的 ByteArrayOutputStream 对象
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // 把 bitmap100%高质量压缩 到 output对象里
        source.compress(Bitmap.CompressFormat.JPEG, 100, out);
        // 质量压缩，每次降低10%，直到小于 IMAGE_SIZE
        int options1 = 100;
        // Trace: quality starts at 100, and each pass over 32768 bytes recompresses at options1
        // and then lowers it by 10, so the tries are 100, 100, 90, ... 20. When options1 reaches
        // 10 the loop stops without compressing again, so the result can still be larger than
        // IMAGE_SIZE.
        while (out.toByteArray().length > IMAGE_SIZE) {
            if (options1 != 10) {
                out.reset();
                source.compress(Bitmap.CompressFormat.JPEG, options1 , out);
                options1 -= 10;
            } else {
                break;
            }
        }
        // Safe to free the pixels here because the last compress has already written every byte to
        // out.
        source.recycle();
        result = out.toByteArray();
        try {
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }


    /**
     * Every field except appId is copied from the order object, and appId is registered again just
     * before sending.
     */
    public void pay(WeiXinPay obj) {
        PayReq req = new PayReq();
        req.appId = Constant.WECHAT_APPID;
        req.nonceStr = obj.getNoncestr();
        req.packageValue = obj.getPackage_value();
        req.sign = obj.getSign();
        req.partnerId = obj.getPartnerid();
        req.prepayId = obj.getPrepayid();
        req.timeStamp = obj.getTimestamp();

        wxAPI.registerApp(Constant.WECHAT_APPID);
        wxAPI.sendReq(req);
    }

    //显示auth，pay自带的toast
    public void showToast(String message) {
        Toast.makeText(getContext(), message, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the registration made in onCreateView.
        EventBus.getDefault().unregister(this);
    }
}
