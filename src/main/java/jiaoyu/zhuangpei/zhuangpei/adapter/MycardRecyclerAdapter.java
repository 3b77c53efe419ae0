/*
 * Shows a user's saved bank cards in a RecyclerView and also acts as the MVP view for two
 * presenters. Each row shows the bank name, the last four digits of the card and a logo chosen by
 * bank name. A tap passes the card id to BankCardPresenter.setBankInfo. A long press asks for
 * confirmation, sends a delete request through MvpPresenter and drops the row at once. Presenter
 * callbacks post numbered messages to the Handler, which shows toasts and shows or hides the
 * shared ProgressDialog.
 */
package jiaoyu.zhuangpei.zhuangpei.adapter;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.bumptech.glide.Glide;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jiaoyu.zhuangpei.zhuangpei.LoginActivity;
import jiaoyu.zhuangpei.zhuangpei.Presenter.BankCardPresenter;
import jiaoyu.zhuangpei.zhuangpei.Presenter.MvpPresenter;
import jiaoyu.zhuangpei.zhuangpei.R;
import jiaoyu.zhuangpei.zhuangpei.bean.BankCardBean;
import jiaoyu.zhuangpei.zhuangpei.utli.BankImgUtli;
import jiaoyu.zhuangpei.zhuangpei.utli.HttpStaticUtils;
import jiaoyu.zhuangpei.zhuangpei.utli.HttpUtils;
import jiaoyu.zhuangpei.zhuangpei.utli.SharedPreferencesUtils;
import jiaoyu.zhuangpei.zhuangpei.utli.ToastUtil;
import jiaoyu.zhuangpei.zhuangpei.view.BankCardView;
import jiaoyu.zhuangpei.zhuangpei.view.MvpView;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

import org.json.JSONException;
import org.json.JSONObject;

public class MycardRecyclerAdapter extends RecyclerView.Adapter<MycardRecyclerAdapter.MyViewHolder> implements MvpView, BankCardView {
    private Context mContext;
    private LayoutInflater inflater;
    private List<BankCardBean> mDatas;
    private BankCardPresenter bankCardPresenter;
    MvpPresenter presenter;
    /**
     * Turns presenter callbacks into UI work by message code: 2 toasts the server's explain text,
     * 4 and 5 toast fixed error texts, 8 shows the progress dialog and 9 hides it. Any other code,
     * including 1 sent by a successful showData, falls to default and does nothing. Because no
     * Looper is passed, messages run on the thread that built the adapter.
     */
    public Handler handler = new Handler() {
        public void handleMessage(Message message) {
            super.handleMessage(message);
            switch (message.what) {

                default:
                    break;
                case 2:
                    ToastUtil.toast(mContext, message.obj.toString());
                    break;
                case 4:
                    ToastUtil.toast(mContext, "请求出错，请联系示例平台！");
                    break;
                case 5:
                    ToastUtil.toast(mContext, "网络异常");
                    break;
                case 8:
                    // progressDialog is assigned in the constructor after this field initializer
                    // runs, so messages handled after construction find it set. The isShowing
                    // checks keep repeated 8 or 9 messages from showing or dismissing twice.
                    if (!progressDialog.isShowing()) {
                        progressDialog.show();
                    }
                    break;
                case 9:
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    break;
            }
        }
    };
    /**
     * Not cancelable, so the back key cannot close it; in this code only a code 9 message
     * dismisses it.
     */
    ProgressDialog progressDialog;

    /**
     * Keeps the caller's list by reference, so removals made through removeData are visible to
     * whoever passed it in. setBankInfo casts the context to Activity, so the context must be an
     * Activity when that callback receives "1".
     */
    public MycardRecyclerAdapter(Context context, List<BankCardBean> list) {
        mContext = context;
        mDatas = list;
        progressDialog = new ProgressDialog(context);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("正在加载数据");
        presenter = new MvpPresenter(this);
        bankCardPresenter = new BankCardPresenter(mContext, this);
        inflater = LayoutInflater.from(mContext);
    }

    /**
     * notifyItemRemoved animates the row away, and the following notifyDataSetChanged rebinds
     * every row so that the position each click listener captured at bind time matches the shorter
     * list. For example, after item 1 of three is removed, the old row 2 is rebound with position
     * 1. An index outside the list makes List.remove throw.
     */
    public void removeData(int index) {
        mDatas.remove(index);
        notifyItemRemoved(index);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    @Override
    public void onBindViewHolder(MyViewHolder viewHolder, final int position) {
        viewHolder.bank_name.setText(mDatas.get(position).getOpencardbank());
        String bank_card;
        String card = mDatas.get(position).getCard();
        // Keeps only the last four characters: "1234567812345678" gives "5678", shown as "****
        // **** **** 5678". A number shorter than four characters makes substring throw
        // StringIndexOutOfBoundsException.
        bank_card = card.substring(card.length() - 4, card.length());
        viewHolder.bank_card.setText("**** **** **** " + bank_card);
        // BankImgUtli.getcard maps the bank name to a drawable resource id. Glide loads it with a
        // 24-pixel corner radius on all corners and no margin.
        int cardImg = BankImgUtli.getcard(mDatas.get(position).getOpencardbank());
        Glide.with(mContext).load(cardImg).bitmapTransform(new RoundedCornersTransformation(mContext, 24, 0, RoundedCornersTransformation.CornerType.ALL)).into(viewHolder.img_card);

        // The listener uses the position captured at this bind. The view callback setBankInfo
        // below finishes the Activity when it is given "1".
        viewHolder.wb_bj.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.i("得到信息", "" + mDatas.get(position).getId());
                bankCardPresenter.setBankInfo(mDatas.get(position).getId() + "");
            }
        });
        // Only the dialog's confirm button deletes. Returning true consumes the long press, so no
        // click follows it.
        viewHolder.wb_bj.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                final SweetAlertDialog alertDialog = new SweetAlertDialog(mContext, SweetAlertDialog.WARNING_TYPE).setTitleText("您确定要删除吗？").setContentText("点击确定删除您的卡号！").setConfirmText("确定");
                alertDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        // Token and phone are read from SharedPreferences with "" as the default.
                        // The token is written to the static HttpUtils.token, which is shared by
                        // every request that reads it. Phone and bankId are the params for the
                        // delete URL.
                        String token = (String) SharedPreferencesUtils.getParam(mContext, "token", "");
                        String phone = (String) SharedPreferencesUtils.getParam(mContext, "phone", "");
                        Map<String, String> params = new HashMap();
                        HttpUtils.token = token;
                        params.put("phone", phone);
                        params.put("bankId", mDatas.get(position).getId() + "");
                        String liosturl = HttpStaticUtils.HTPP + HttpStaticUtils.delectbankcard;
                        // The row is removed locally right after the request is handed to the
                        // presenter, without waiting for the response.
                        presenter.getData(liosturl, params);
                        sweetAlertDialog.dismissWithAnimation();
                        removeData(position);
                    }
                }).show();
                return true;
            }
        });

    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = inflater.inflate(R.layout.my_card_info, viewGroup, false);
        MyViewHolder holder = new MyViewHolder(view);
        return holder;
    }

    /**
     * Caches the row's views, looked up once per inflated my_card_info layout. wb_bj is the
     * container that takes both the click and the long-click listener.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {

        private TextView bank_name;
        private ImageView img_card;
        private TextView bank_card;
        private RelativeLayout wb_bj;

        public MyViewHolder(View view) {
            super(view);
            bank_name = (TextView) view.findViewById(R.id.bank_name);
            img_card = (ImageView) view.findViewById(R.id.img_card);
            bank_card = (TextView) view.findViewById(R.id.bank_card);
            wb_bj = (RelativeLayout) view.findViewById(R.id.wb_bj);
        }
    }


    /**
     * showLoading and hideLoading post codes 8 and 9 instead of touching the dialog directly, so
     * the dialog work runs on the Handler's thread.
     */
    @Override
    public void showLoading() {
        Message message = Message.obtain();
        message.what = 8;
        this.handler.sendMessage(message);
    }

    @Override
    public void hideLoading() {
        Message message = Message.obtain();
        message.what = 9;
        this.handler.sendMessage(message);
    }

    /**
     * result, explain and data must all be present, or getString throws a JSONException, which is
     * only printed. A result of "10000" posts data as code 1. Any other result, such as "20001",
     * posts explain as code 2, which is toasted.
     */
    @Override
    public void showData(String response) {
        Log.i("iggggg", response);
        try {
            JSONObject jsonObject = new JSONObject(response);
            String result = jsonObject.getString("result");
            String explain = jsonObject.getString("explain");
            String data = jsonObject.getString("data");

            if ("10000".equals(result)) {
                Message message = Message.obtain();
                message.what = 1;
                message.obj = data;
                handler.sendMessage(message);
            } else {
                Message message = Message.obtain();
                message.what = 2;
                message.obj = explain;
                handler.sendMessage(message);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void showFailureMessage(String error) {
        Message message = Message.obtain();
        message.what = 4;
        this.handler.sendMessage(message);
    }

    @Override
    public void showErrorMessage() {
        Message message = Message.obtain();
        message.what = 5;
        this.handler.sendMessage(message);
    }

    @Override
    public void exitInfo() {
        Intent intent = new Intent(mContext, LoginActivity.class);
        mContext.startActivity(intent);
    }

    @Override
    public void setBankInfo(String result) {
        if ("1".equals(result)) {
            ((Activity) mContext).finish();
        }
    }
}
