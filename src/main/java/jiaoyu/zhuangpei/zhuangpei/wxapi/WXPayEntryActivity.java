package jiaoyu.zhuangpei.zhuangpei.wxapi;

import com.tencent.mm.opensdk.modelbase.BaseResp;

import org.greenrobot.eventbus.EventBus;

import jiaoyu.zhuangpei.zhuangpei.wechat.WeiXin;

/**
 * WeChat's answer to a payment (type 3), handed to the screens on EventBus.
 */
public class WXPayEntryActivity extends WXEntryActivity {
    @Override
    public void onResp(BaseResp resp) {
        EventBus.getDefault().post(new WeiXin(3, resp.errCode, ""));
        finish();
    }
}
