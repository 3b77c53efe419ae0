package jiaoyu.zhuangpei.zhuangpei.utli;

import jiaoyu.zhuangpei.zhuangpei.R;

/**
 * The logo of a bank, by its name; other banks get the app's icon.
 */
public class BankImgUtli {
    public static int getcard(String bankName) {
        if (bankName == null) {
            return R.mipmap.ic_launcher;
        } else if (bankName.contains("工商")) {
            return R.mipmap.bank_icbc;
        } else if (bankName.contains("建设")) {
            return R.mipmap.bank_ccb;
        } else if (bankName.contains("农业")) {
            return R.mipmap.bank_abc;
        } else if (bankName.contains("中国银行")) {
            return R.mipmap.bank_boc;
        }
        return R.mipmap.ic_launcher;
    }
}
