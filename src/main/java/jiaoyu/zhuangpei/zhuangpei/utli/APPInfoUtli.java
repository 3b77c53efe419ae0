package jiaoyu.zhuangpei.zhuangpei.utli;

/**
 * The text of a bank transfer's state: "1" under way, "2" paid, "3" failed.
 */
public class APPInfoUtli {
    public static String getBankInfo(String state) {
        if ("1".equals(state)) {
            return "转账中";
        } else if ("2".equals(state)) {
            return "转账成功";
        } else if ("3".equals(state)) {
            return "转账失败";
        }
        return "审核中";
    }
}
