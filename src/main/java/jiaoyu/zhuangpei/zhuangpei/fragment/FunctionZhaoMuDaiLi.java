/*
 * Shows a QR code for a link fetched from the server for the logged-in phone number, and lets the
 * user share that link to a WeChat chat or the timeline, or save the QR image to the gallery.
 * getData asks MvpPresenter for the link, and the presenter reports back through the MvpView
 * callbacks. Each callback posts a Message to handler, which updates the views or shows a toast.
 * WeChat replies (auth code, share result, payment result) arrive as WeiXin events on EventBus. An
 * auth code starts the chain getAccessToken, then getWeiXinUserInfo, each over HTTPCaller.
 */
package jiaoyu.zhuangpei.zhuangpei.fragment;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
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

public class FunctionZhaoMuDaiLi extends Fragment implements View.OnClickListener, MvpView
{
    /**
     * Created and registered with the app id in onCreateView, then shared by login, share and pay;
     * calling those before the view is created would use a null API.
     */
    private IWXAPI wxAPI;
    private ImageView imger;
    private ImageView weixin;
    private ImageView pengyouquan;
    private ImageView baocunzhixiangce;
    /**
     * Holds the first element of the server's data array; share uses it as the page URL, and it is
     * set only after handler processes message 1.
     */
    String wallet;
    MvpPresenter presenter;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.zhaomudaili, container, false);

        // The guard stops a second registration when the view is recreated while the fragment
        // instance survives; onDestroy is the matching unregister.
        if (!EventBus.getDefault().isRegistered(this))
        {
            EventBus.getDefault().register(this);
        }

        wxAPI = WXAPIFactory.createWXAPI(getContext(), Constant.WECHAT_APPID, true);
        wxAPI.registerApp(Constant.WECHAT_APPID);

        imger = view.findViewById(R.id.imger);
        weixin = view.findViewById(R.id.weixin);
        pengyouquan = view.findViewById(R.id.pengyouquan);
        baocunzhixiangce = view.findViewById(R.id.baocunzhixiangce);

        baocunzhixiangce.setOnClickListener(this);
        weixin.setOnClickListener(this);
        pengyouquan.setOnClickListener(this);

        // The presenter must exist before getData, which calls it immediately.
        presenter = new MvpPresenter(this);
        getData();
        return view;
    }

    private void getData()
    {
        // Both values default to an empty string when nothing is stored, so the request is still
        // sent with an empty phone.
        String token = (String) SharedPreferencesUtils.getParam(getContext(), "token", "");
        String phone = (String) SharedPreferencesUtils.getParam(getContext(), "phone", "");

        Map<String, String> map = new HashMap<>();
        // The token goes into a static field on HttpUtils rather than into the map, so every later
        // request through that class sees it too.
        HttpUtils.token = token;
        map.put("phone", phone);

        String RUL = HttpStaticUtils.HTPP + HttpStaticUtils.DAILI;

        presenter.getData(RUL, map);
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.weixin:
                share(false);
                break;
            case R.id.pengyouquan:
                share(true);
                break;
            case R.id.baocunzhixiangce:

                //安卓6.0起需要运行时申请存储权限
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                {
                    // Write permission is the only one checked; if it is missing, the request is
                    // made and this click returns without saving anything.
                    String[] permissions = {
                            Manifest.permission.WRITE_EXTERNAL_STORAGE
                    };

                    for (String str : permissions)
                    {
                        if (getContext().checkSelfPermission(str) != PackageManager.PERMISSION_GRANTED)
                        {
                            //没有权限,请求权限
                            requestPermissions(permissions, 101);
                            return;
                        }
                    }
                }
                // The cache must be enabled before getDrawingCache returns the rendered QR code,
                // and it is disabled again after the bitmap has been handed to the gallery helper.
                imger.setDrawingCacheEnabled(true);
                Bitmap b1 = Bitmap.createBitmap(imger.getDrawingCache());
                saveBmp2GalleryUtli.saveImageToGallery(getContext(), b1);
                imger.setDrawingCacheEnabled(false);
                break;
        }
    }

    @Override
    public void showLoading()
    {
        // what = 8 and 9 have no case in handler, so loading state currently has no visible
        // effect.
        Message message = Message.obtain();
        message.what = 8;
        handler.sendMessage(message);
    }

    @Override
    public void hideLoading()
    {
        Message message = Message.obtain();
        message.what = 9;
        handler.sendMessage(message);
    }

    @Override
    public void showData(String data)
    {
        Log.i("waletttt", data);
        try
        {
            // Expects an object with result, explain and data as strings; if any key is missing,
            // getString throws and the exception is only printed, so the user sees nothing.
            JSONObject object = new JSONObject(data);

            String result = object.getString("result");
            String explain = object.getString("explain");
            String data1 = object.getString("data");

            // Only the exact string "10000" counts as success; any other value shows explain as a
            // toast through message 2.
            if ("10000".equals(result))
            {
                Message message = Message.obtain();
                message.what = 1;
                message.obj = data1;
                handler.sendMessage(message);

            } else
            {
                Message message = Message.obtain();
                message.what = 2;
                message.obj = explain;
                handler.sendMessage(message);
            }


        } catch (JSONException e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public void showFailureMessage(String msg)
    {
        Message message = Message.obtain();
        message.what = 4;
        handler.sendMessage(message);
    }

    @Override
    public void showErrorMessage()
    {
        Message message = Message.obtain();
        message.what = 5;
        handler.sendMessage(message);
    }

    @Override
    public void exitInfo()
    {
        // Uses the fragment's context, so this throws if the fragment is detached when the
        // presenter calls it.
        Intent intent = new Intent(getContext(), LoginActivity.class);
        getContext().startActivity(intent);
    }

    @SuppressLint("HandlerLeak")
    public Handler handler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);
            switch (msg.what)
            {
                case 1:
                    String str = (String) msg.obj;
                    JSONArray array = null;
                    try
                    {
                        // data is itself a JSON array string, for example ["link"]; element 0 is
                        // cast straight to String, so a non-string first element throws
                        // ClassCastException rather than JSONException.
                        array = new JSONArray(str);
                        wallet = (String) array.get(0);
                        Log.i("wallet", wallet);
                        // The QR bitmap uses imger's current pixel size, so it matches whatever
                        // size the view has when the message is handled.
                        Bitmap bitmap = ZXingUtils.createQRImage(wallet, imger.getWidth(), imger.getHeight());
                        imger.setImageBitmap(bitmap);
                    } catch (JSONException e)
                    {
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
            }
        }
    };

    @Subscribe
    public void onEventMainThread(WeiXin response)
    {
        Log.i("wxlog", "收到eventbus请求 type:" + response.getType());

        // The type selects the flow: 1 carries an OAuth code, 2 a share result, and 3 a payment
        // result. Only type 1 triggers further work; the other two just log.
        if (response.getType() == 1)
        {
            getAccessToken(response.getCode());
        } else if (response.getType() == 2)
        {

            switch (response.getErrCode())
            {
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

        } else if (response.getType() == 3)
        {
            switch (response.getErrCode())
            {
                case 0:
                    Log.i("wxlog", "微信支付成功.....");

                    break;
            }
        }
    }

    public void login()
    {
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        // The current time in milliseconds serves as the state value, so each request gets a
        // different state.
        req.state = String.valueOf(System.currentTimeMillis());
        wxAPI.sendReq(req);
    }

    public void getAccessToken(String code)
    {
        // Builds the OAuth access-token URL from the app constants and the code delivered in the
        // type-1 event.
        String url = "https://api.weixin.qq.com/sns/oauth2/access_token?appid="
                +
                Constant.WECHAT_APPID + "&" +
                "secret=" + Constant.WECHAT_SECRET + "&" +
                "code=" + code + "&" +
                "grant_type=authorization_code";

        HTTPCaller.getInstance().get(WeiXinToken.class, url, null
                , new RequestDataCallback<WeiXinToken>()
                {
                    @Override
                    public void dataCallback(WeiXinToken obj)
                    {
                        // An errcode of 0 continues to the user-info request; any other value
                        // shows errmsg as a long toast.
                        if (obj.getErrcode() == 0)
                        {
                            getWeiXinUserInfo(obj);
                        } else
                        {
                            showToast(obj.getErrmsg());
                        }
                    }
                });
    }

    public void getWeiXinUserInfo(WeiXinToken token)
    {
        // The user-info call needs both the access token and the openid from the token response.
        String url = "https://api.weixin.qq.com/sns/userinfo?access_token=" +
                token.getAccess_token() + "&openid=" + token.getOpenid();

        HTTPCaller.getInstance().get(WeiXinInfo.class, url, null
                , new RequestDataCallback<WeiXinInfo>()
                {
                    @Override
                    public void dataCallback(WeiXinInfo obj)
                    {
                        Log.i("wxlog", "头像地址:" + obj.getHeadimgurl());
                    }
                });
    }

    public void share(boolean isTimelineCb)
    {
        WXWebpageObject webpage = new WXWebpageObject();
        // Uses wallet as the link, so sharing before the server data has arrived sends a null URL.
        webpage.webpageUrl = wallet;

        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = "状元平台|邀请小伙伴";
        msg.description = "状元平台--一个让您成为状元的平台";
        //缩略图
        msg.thumbData = getThumbData();

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The timestamp makes the transaction id distinct per share request.
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = msg;
        //发送到聊天界面 — WXSceneSession
        //发送到朋友圈 — WXSceneTimeline
        req.scene = isTimelineCb ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;

        wxAPI.sendReq(req);
    }

    /**
     * 32 × 1024 = 32768 bytes, the size the thumbnail loop aims to get under.
     */
    public static final int IMAGE_SIZE = 1024 * 32;

    private byte[] getThumbData()
    {
        Resources res = getResources();
        BitmapFactory.Options options = new BitmapFactory.Options();
        int size = 2;
        // inSampleSize 2 decodes the launcher icon at half its width and height, a quarter of the
        // pixels.
        options.inSampleSize = size;
        Bitmap bmp = BitmapFactory.decodeResource(res, R.mipmap.ic_launcher, options);
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.JPEG, 100, output);
        int quality = 100;
        // Worked trace: each pass compresses at the current quality and then subtracts 10, so the
        // qualities tried are 100, 90, …, 20. The loop stops when quality reaches 10 after the 20
        // pass, even if the result is still over 32768 bytes. The first pass repeats the
        // quality-100 compression done just above.
        while (output.toByteArray().length > IMAGE_SIZE && quality != 10)
        {
            output.reset(); //清空output
            bmp.compress(Bitmap.CompressFormat.JPEG, quality, output);//按quality%压缩，把压缩后的数据存放到output中
            quality -= 10;
        }
        // The bytes are already in output, so the bitmap can be recycled before they are read.
        bmp.recycle();
        byte[] result = output.toByteArray();
        try
        {
            output.close();
        } catch (Exception e)
        {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Each PayReq field is copied from the server-supplied WeiXinPay; only appId comes from the
     * local constant.
     */
    public void pay(WeiXinPay weiXinInfo)
    {
        PayReq request = new PayReq();
        request.appId = Constant.WECHAT_APPID;
        request.nonceStr = weiXinInfo.getNoncestr();
        request.packageValue = weiXinInfo.getPackage_value();
        request.sign = weiXinInfo.getSign();
        request.partnerId = weiXinInfo.getPartnerid();
        request.prepayId = weiXinInfo.getPrepayid();
        request.timeStamp = weiXinInfo.getTimestamp();
        // Registers the app id again before sending, as onCreateView does.
        wxAPI.registerApp(Constant.WECHAT_APPID);
        wxAPI.sendReq(request);
    }

    public void showToast(String message)
    {
        Toast.makeText(getContext(), message, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // Pairs with the registration in onCreateView so EventBus holds no reference to a
        // destroyed fragment.
        EventBus.getDefault().unregister(this);
    }


}
