package jiaoyu.zhuangpei.zhuangpei.Presenter;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.Map;

import jiaoyu.zhuangpei.zhuangpei.utli.HttpUtils;
import jiaoyu.zhuangpei.zhuangpei.view.MvpView;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Sends one request to the server and reports to the view on the main thread: POST, the params
 * form-encoded, HttpUtils.token in the header "token". A reply of HTTP 401 means the token is no
 * longer valid (exitInfo), another failed reply gives showFailureMessage, no reply at all
 * showErrorMessage, and a good one showData with its body.
 */
public class MvpPresenter {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private final MvpView view;

    public MvpPresenter(MvpView view) {
        this.view = view;
    }

    public void getData(String url, Map<String, String> params) {
        view.showLoading();
        FormBody.Builder form = new FormBody.Builder();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (entry.getValue() != null) {
                    form.add(entry.getKey(), entry.getValue());
                }
            }
        }
        String token = HttpUtils.token == null ? "" : HttpUtils.token;
        Request request = new Request.Builder().url(url).header("token", token).post(form.build()).build();
        HttpUtils.client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                MAIN.post(() -> {
                    view.hideLoading();
                    view.showErrorMessage();
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final int code = response.code();
                final String body = response.body().string();
                MAIN.post(() -> {
                    view.hideLoading();
                    if (code == 401) {
                        view.exitInfo();
                    } else if (code != 200) {
                        view.showFailureMessage("请求出错：" + code);
                    } else {
                        view.showData(body);
                    }
                });
            }
        });
    }
}
