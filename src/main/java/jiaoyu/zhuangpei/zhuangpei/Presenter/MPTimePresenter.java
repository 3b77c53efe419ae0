package jiaoyu.zhuangpei.zhuangpei.Presenter;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import jiaoyu.zhuangpei.zhuangpei.utli.HttpStaticUtils;
import jiaoyu.zhuangpei.zhuangpei.view.MpTimeView;

/**
 * Adds the seconds watched on the video screen to the user's watch time.
 */
public class MPTimePresenter extends ReplyPresenter {
    private MpTimeView timeView;

    public MPTimePresenter(Context context, MpTimeView vie) {
        super(context);
        this.timeView = vie;
    }

    public void setTime(String seconds) {
        Map<String, String> map = new HashMap<>();
        map.put("looktime", seconds);
        sendLoggedIn(HttpStaticUtils.lookTime, map);
    }

    @Override
    protected void onReply(String data) {
        timeView.setTime();
    }

    /** The watch time is sent unseen, so a refusal (such as no login) stays silent. */
    @Override
    protected void onRefused(String explain) {

    }

    @Override
    public void exitInfo() {

    }
}
