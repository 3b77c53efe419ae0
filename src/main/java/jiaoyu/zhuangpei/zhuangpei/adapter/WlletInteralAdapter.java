/*
 * Binds wallet records to RecyclerView rows using the wallet_info_item layout: a type label, a
 * signed amount and the order time. Unlike WlletRecyclerAdapter, these rows have no click action.
 */
package jiaoyu.zhuangpei.zhuangpei.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import jiaoyu.zhuangpei.zhuangpei.R;
import jiaoyu.zhuangpei.zhuangpei.bean.WalletBean;

public class WlletInteralAdapter extends RecyclerView.Adapter<WlletInteralAdapter.MyViewHolder> {
    private Context mContext;
    private LayoutInflater inflater;
    private List<WalletBean> mDatas;
    public WlletInteralAdapter(Context context, List<WalletBean> list) {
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
        // Pay types "1" and "2" get fixed labels, and any other value, such as "3", is shown as
        // the raw string. Comparing from the literal keeps a null type from throwing.
        String type = mDatas.get(position).getPay_type();
        if ("1".equals(type))
            viewHolder.name.setText("代理分佣");
        else if ("2".equals(type))
            viewHolder.name.setText("佣金提现");
        else
            viewHolder.name.setText(type);
        // State "0" marks money going out, so an amount of 50 shows as "-50". Every other state,
        // including null, gets "+", for example "+50".
        if ("0".equals(mDatas.get(position).getState()))
            viewHolder.info.setText("-" + mDatas.get(position).getMoney());
        else
            viewHolder.info.setText("+" + mDatas.get(position).getMoney());
        viewHolder.Ttime.setText(mDatas.get(position).getOrder_time());
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = inflater.inflate(R.layout.wallet_info_item, viewGroup, false);
        MyViewHolder holder = new MyViewHolder(view);
        return holder;
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView name;
        private TextView info;
        private TextView Ttime;
        public MyViewHolder(View view) {
            super(view);
            name = (TextView) view.findViewById(R.id.waletname);
            info = (TextView) view.findViewById(R.id.walet_info);
            Ttime = (TextView) view.findViewById(R.id.Ttime);
        }
    }
}
