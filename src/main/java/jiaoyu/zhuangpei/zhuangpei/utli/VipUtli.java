package jiaoyu.zhuangpei.zhuangpei.utli;

/**
 * The name of a membership level.
 */
public class VipUtli {
    public static String VipZh(String vip) {
        if ("1".equals(vip)) {
            return "普通会员";
        } else if ("2".equals(vip)) {
            return "代理会员";
        }
        return "非会员";
    }
}
