package jiaoyu.zhuangpei.zhuangpei.utli;

/**
 * The customer-service chat's app key. The publisher's real key is not in this source.
 */
public class ZhiUtli {
    public static String ZHICHIKEY = "00000000000000000000000000000000";
}
