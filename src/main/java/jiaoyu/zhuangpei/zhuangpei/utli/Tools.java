package jiaoyu.zhuangpei.zhuangpei.utli;

import android.content.Context;

public class Tools {
    public static String getVersionName(Context context) throws Exception {
        return PhoneUtlil.getAppVersionName(context);
    }
}
