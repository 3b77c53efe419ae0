package jiaoyu.zhuangpei.zhuangpei.wechat;

/**
 * WeChat's reply, posted on EventBus by the wxapi callback activities: type 1 sign-in (with its
 * code), 2 share, 3 pay, each with WeChat's errCode.
 */
public class WeiXin {
    private int type;
    private int errCode;
    private String code;

    public WeiXin(int type, int errCode, String code) {
        this.type = type;
        this.errCode = errCode;
        this.code = code;
    }

    public int getType() {
        return type;
    }

    public int getErrCode() {
        return errCode;
    }

    public String getCode() {
        return code;
    }
}
