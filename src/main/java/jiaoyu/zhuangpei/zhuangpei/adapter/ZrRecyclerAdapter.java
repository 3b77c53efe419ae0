/*
 * Binds ZrCountBean records to RecyclerView rows from zr_list_view. Each row shows the getOvername
 * text, a count that may carry a minus sign, and a time string shortened by two characters.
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
import jiaoyu.zhuangpei.zhuangpei.bean.ZrCountBean;

public class ZrRecyclerAdapter extends RecyclerView.Adapter<ZrRecyclerAdapter.MyViewHolder> {
    private Context mContext;
    private LayoutInflater inflater;

    private List<ZrCountBean> mDatas;

    public ZrRecyclerAdapter(Context context, List<ZrCountBean> list) {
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
        viewHolder.zrdx.setText(mDatas.get(position).getOvername());
        // A comgo of "0", matched ignoring case, puts "-" before the count, so count "3" shows
        // "-3". Any other comgo shows the count unsigned, without the "+" the wallet adapters add.
        if ("0".equalsIgnoreCase(mDatas.get(position).getComgo()))
            viewHolder.zrcs.setText("-" + mDatas.get(position).getCount());
        else
            viewHolder.zrcs.setText( mDatas.get(position).getCount());

        String time = mDatas.get(position).getTime();
        // Drops the last two characters of the time, so a 21-character value keeps its first 19. A
        // time shorter than two characters makes substring throw, and a null time throws
        // NullPointerException.
        time = time.substring(0, time.length() - 2);
        viewHolder.zrsj.setText(time);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = inflater.inflate(R.layout.zr_list_view, viewGroup, false);
        MyViewHolder myViewHolder = new MyViewHolder(view);
        return myViewHolder;
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView zrdx;
        private TextView zrcs;
        private TextView zrsj;


        public MyViewHolder(View view) {
            super(view);
            zrdx = (TextView) view.findViewById(R.id.zrdx);
            zrcs = (TextView) view.findViewById(R.id.zrcs);
            zrsj = (TextView) view.findViewById(R.id.zrsj);
        }
    }
}
