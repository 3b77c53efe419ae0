package jiaoyu.zhuangpei.zhuangpei.utli;

import android.content.Context;

import java.util.regex.Pattern;

public class PhoneUtlil {
    /**
     * A mainland mobile number: 11 digits, starting 13 to 19.
     */
    public static boolean isChinaPhoneLegal(String phone) {
        return phone != null && Pattern.matches("^1[3-9]\\d{9}$", phone);
    }

    public static boolean isInteger(String str) {
        return str != null && Pattern.matches("^[-+]?\\d+$", str);
    }

    /**
     * True when a phone is stored, that is, someone is logged in.
     */
    public static boolean isPhoneBc(String phone) {
        return phone != null && !phone.isEmpty();
    }

    /**
     * True when vipinfo does not say "1" (an active membership), that is, a membership is still
     * to be bought.
     */
    public static boolean isVip(String vipinfo) {
        return !"1".equals(vipinfo);
    }

    public static String getAppVersionName(Context context) throws Exception {
        return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
    }
}
