package jiaoyu.zhuangpei.zhuangpei.utli;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/**
 * The login token that goes with the next request (header "token"), and the one HTTP client.
 */
public class HttpUtils {
    public static String token = "";

    public static final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(20, TimeUnit.SECONDS)
            .build();
}
