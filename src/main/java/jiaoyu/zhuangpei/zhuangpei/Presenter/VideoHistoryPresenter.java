/*
 * Sends the played-to second with the course and play ids, plus the stored phone and token. On
 * success, the raw data text goes to the view's InsertViodel. Every refusal, failure, network
 * error and 401 is overridden to do nothing.
 */
package jiaoyu.zhuangpei.zhuangpei.Presenter;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import jiaoyu.zhuangpei.zhuangpei.utli.HttpStaticUtils;
import jiaoyu.zhuangpei.zhuangpei.view.VoideoHistoryView;

/**
 * Saves the second a video was played to, for the course's play history.
 */
public class VideoHistoryPresenter extends ReplyPresenter {
    private VoideoHistoryView historyView;

    public VideoHistoryPresenter(Context context, VoideoHistoryView vie) {
        super(context);
        this.historyView = vie;
    }

    public void InsertVodel(String seconds, String courseId, String playId) {
        Map<String, String> map = new HashMap<>();
        // The keys are spelled as the request expects: lostime, courseid and playid.
        map.put("lostime", seconds);
        map.put("courseid", courseId);
        map.put("playid", playId);
        sendLoggedIn(HttpStaticUtils.insertPlayInfo, map);
    }

    @Override
    protected void onReply(String data) {
        historyView.InsertViodel(data);
    }

    @Override
    protected void onRefused(String explain) {

    }

    @Override
    public void showFailureMessage(String msg) {

    }

    @Override
    public void showErrorMessage() {

    }

    @Override
    public void exitInfo() {

    }
}
