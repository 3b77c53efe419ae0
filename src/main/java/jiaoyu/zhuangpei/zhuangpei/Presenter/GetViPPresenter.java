/*
 * Fetches the member state with only the stored phone and token. Every outcome reaches the view: a
 * success stores vipinfo in preferences and then passes it on, while a refusal, an HTTP failure or
 * a network error each pass "99".
 */
package jiaoyu.zhuangpei.zhuangpei.Presenter;

import android.content.Context;

import org.json.JSONException;

import java.util.HashMap;

import jiaoyu.zhuangpei.zhuangpei.utli.HttpStaticUtils;
import jiaoyu.zhuangpei.zhuangpei.utli.SharedPreferencesUtils;
import jiaoyu.zhuangpei.zhuangpei.view.GetVipView;

/**
 * Reads the member state anew, stores it as "vipinfo" and hands it to the view; "99" when the
 * server could not tell.
 */
public class GetViPPresenter extends ReplyPresenter {
    private GetVipView vipView;

    public GetViPPresenter(Context context, GetVipView vie) {
        super(context);
        this.vipView = vie;
    }

    public void succee() {
        // The map must be mutable, because sendLoggedIn adds the phone to it.
        sendLoggedIn(HttpStaticUtils.getVip, new HashMap<String, String>());
    }

    @Override
    protected void onReply(String data) throws JSONException {
        String vipinfo = first(data).getString("vipinfo");
        // The value is stored before the view is told, so whatever the view opens next can already
        // read the new value from preferences.
        SharedPreferencesUtils.setParam(context, "vipinfo", vipinfo);
        vipView.getVip(vipinfo);
    }

    @Override
    protected void onRefused(String explain) {
        vipView.getVip("99");
    }

    /**
     * These overrides replace the base toasts, so the view hears "99" instead. An HTTP 401 still
     * goes to exitInfo, which opens the login screen.
     */
    @Override
    public void showFailureMessage(String msg) {
        vipView.getVip("99");
    }

    @Override
    public void showErrorMessage() {
        vipView.getVip("99");
    }
}
