/*
 * Receives WeChat's callback Intent and lets the SDK dispatch it to onResp. There the result is
 * posted as a WeiXin event on the default EventBus and the activity finishes. A sign-in response
 * becomes type 1 with its code; any other response type becomes type 2 with an empty code.
 */
package jiaoyu.zhuangpei.zhuangpei.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;

import jiaoyu.zhuangpei.zhuangpei.wechat.WeiXin;
import jiaoyu.zhuangpei.zhuangpei.wxUtli.Constant;

/**
 * WeChat's answer to a sign-in (type 1, with its code) or a share (type 2), handed to the screens
 * on EventBus.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, Constant.WECHAT_APPID, false);
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored Intent so that later getIntent calls return the newest callback.
        setIntent(intent);
        // Handles a callback that arrives while this instance is already running.
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp.getType() == ConstantsAPI.COMMAND_SENDAUTH) {
            // The cast holds because COMMAND_SENDAUTH responses are SendAuth.Resp. errCode is
            // passed on unchanged, so subscribers decide what counts as success.
            EventBus.getDefault().post(new WeiXin(1, resp.errCode, ((SendAuth.Resp) resp).code));
        } else {
            EventBus.getDefault().post(new WeiXin(2, resp.errCode, ""));
        }
        // Finishes after every response, so the user returns to the screen that started the WeChat
        // call.
        finish();
    }
}
