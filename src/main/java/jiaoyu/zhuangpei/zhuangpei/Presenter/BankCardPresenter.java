package jiaoyu.zhuangpei.zhuangpei.Presenter;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import jiaoyu.zhuangpei.zhuangpei.utli.HttpStaticUtils;
import jiaoyu.zhuangpei.zhuangpei.view.BankCardView;

/**
 * Makes a card the one that withdrawals go to; "1" to the view once the server has it.
 */
public class BankCardPresenter extends ReplyPresenter {
    private BankCardView cardView;

    public BankCardPresenter(Context context, BankCardView vie) {
        super(context);
        this.cardView = vie;
    }

    public void setBankInfo(String bankId) {
        Map<String, String> map = new HashMap<>();
        map.put("bankId", bankId);
        sendLoggedIn(HttpStaticUtils.choosebankcard, map);
    }

    @Override
    protected void onReply(String data) {
        cardView.setBankInfo("1");
    }
}
