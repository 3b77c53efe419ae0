package jiaoyu.zhuangpei.zhuangpei.wxUtli;

/**
 * The app's WeChat Open Platform registration. The real id and secret are the publisher's and are
 * not in this source: these are placeholders, so WeChat answers nothing to them.
 */
public class Constant {
    public static String WECHAT_APPID = "wx0000000000000000";
    public static String WECHAT_SECRET = "00000000000000000000000000000000";
}
