package jiaoyu.zhuangpei.zhuangpei.utli;

import android.content.Context;

public class Tools {
    public static String getVersionName(Context context) throws Exception {
        return PhoneUtlil.getAppVersionName(context);
    }

    /** Whether version a is later than version b, part by part: 1.10 is later than 1.9, 1.0.1 than 1.0. */
    public static boolean isNewer(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? Integer.parseInt(x[i]) : 0, q = i < y.length ? Integer.parseInt(y[i]) : 0;
            if (p != q) {
                return p > q;
            }
        }
        return false;
    }
}
