/*
 * Lists commission records from CommsionBean in a RecyclerView, one item_list_commvip row each.
 * Each row shows the payer's phone, the payment amount, the payment time and the amount earned.
 * Rows have no click handling.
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
import jiaoyu.zhuangpei.zhuangpei.bean.CommsionBean;

public class MXRecyclerAdapter extends RecyclerView.Adapter<MXRecyclerAdapter.MyViewHolder>{
    private Context mContext;
    private LayoutInflater inflater;
    private List<CommsionBean> mDatas;

    public MXRecyclerAdapter(Context context, List<CommsionBean> datas){
        mContext = context;
        mDatas = datas;
        inflater = LayoutInflater.from(mContext);
    }
    /**
     * Replaces only the reference; the caller must notify the adapter afterwards so the
     * RecyclerView reads the new size.
     */
    public void setmDatas(List<CommsionBean> mDatas) {
        this.mDatas = mDatas;
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }


    @Override
    public void onBindViewHolder(MyViewHolder holder, int i) {
        holder.phone.setText(mDatas.get(i).getPayphone());
        holder.zhcash.setText(mDatas.get(i).getPaymoney());
        // Drops the last two characters of paytime, so a value of 21 characters keeps its first
        // 19. A paytime shorter than two characters makes substring throw, and a null one throws
        // before that.
        String str =mDatas.get(i).getPaytime().substring(0,mDatas.get(i).getPaytime().length()-2);
        holder.zftime.setText(str);
        holder.getyj.setText(mDatas.get(i).getGetmoney());

    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View item = inflater.inflate(R.layout.item_list_commvip,parent,false);
        MyViewHolder holder;
        holder = new MyViewHolder(item);
        return holder;
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView phone,zhcash,zftime,getyj;
        public MyViewHolder(View itemView) {
            super(itemView);
            phone = (TextView) itemView.findViewById(R.id.phone);
            zhcash = (TextView) itemView.findViewById(R.id.zhcash);
            zftime= (TextView) itemView.findViewById(R.id.zftime);
            getyj = (TextView) itemView.findViewById(R.id.getyj);
        }
    }
}
