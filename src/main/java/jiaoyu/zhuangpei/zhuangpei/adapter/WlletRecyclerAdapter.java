/*
 * Lists wallet records in a RecyclerView with the same row layout and label rules as
 * WlletInteralAdapter, and makes each row open BankOrderActivity for its record. The data list is
 * held by reference and read again on every bind and every tap.
 */
package jiaoyu.zhuangpei.zhuangpei.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

import jiaoyu.zhuangpei.zhuangpei.BankOrderActivity;
import jiaoyu.zhuangpei.zhuangpei.R;
import jiaoyu.zhuangpei.zhuangpei.bean.WalletBean;

public class WlletRecyclerAdapter extends RecyclerView.Adapter<WlletRecyclerAdapter.MyViewHolder> {
    private Context mContext;
    private LayoutInflater inflater;
    private List<WalletBean> mDatas;

    public WlletRecyclerAdapter(Context context, List<WalletBean> list) {
        mContext = context;
        mDatas = list;
        inflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    @Override
    public void onBindViewHolder(MyViewHolder viewHolder, final int position) {
        // Pay types "1" and "2" map to fixed labels, and other values appear as sent. State "0"
        // puts "-" before the money and any other state puts "+", so money 20 with state "0" reads
        // "-20".
        String type = mDatas.get(position).getPay_type();
        if ("1".equals(type))
            viewHolder.name.setText("代理分佣");
        else if ("2".equals(type))
            viewHolder.name.setText("佣金提现");
        else
            viewHolder.name.setText(type);
        if ("0".equals(mDatas.get(position).getState()))
            viewHolder.info.setText("-" + mDatas.get(position).getMoney());
        else
            viewHolder.info.setText("+" + mDatas.get(position).getMoney());
        viewHolder.Ttime.setText(mDatas.get(position).getOrder_time());
        // The listener captures position at bind time and reads the record from the list only when
        // tapped, so the list needs a notify call after any reorder. The id is sent as a string
        // under the "bankid" extra, so id 7 becomes "7".
        viewHolder.rl_tx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, BankOrderActivity.class);
                intent.putExtra("bankid", mDatas.get(position).getId() + "");
                Log.i("bankid", mDatas.get(position).getId() + "");
                mContext.startActivity(intent);
            }
        });
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = inflater.inflate(R.layout.wallet_info_item, viewGroup, false);
        MyViewHolder myViewHolder = new MyViewHolder(view);
        return myViewHolder;
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView name;
        private TextView info;
        private TextView Ttime;
        private RelativeLayout rl_tx;

        public MyViewHolder(View view) {
            super(view);
            name = (TextView) view.findViewById(R.id.waletname);
            info = (TextView) view.findViewById(R.id.walet_info);
            Ttime = (TextView) view.findViewById(R.id.Ttime);
            rl_tx = (RelativeLayout) view.findViewById(R.id.rl_tx);
        }
    }
}
