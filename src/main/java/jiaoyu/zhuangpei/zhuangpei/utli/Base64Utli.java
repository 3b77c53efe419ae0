package jiaoyu.zhuangpei.zhuangpei.utli;

import android.util.Base64;

import java.nio.charset.Charset;

/**
 * The server sends the upload token Base64-encoded.
 */
public class Base64Utli {
    public static String setDecrypt(String str) {
        return new String(Base64.decode(str, Base64.DEFAULT), Charset.forName("UTF-8"));
    }
}
