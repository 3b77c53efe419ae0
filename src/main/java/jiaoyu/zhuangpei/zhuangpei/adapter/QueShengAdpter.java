/*
 * Adapter for a ListView that always reports zero items, so a list using it shows no rows. getView
 * inflates R.layout.que and reuses recycled views through an empty tag-held Holder.
 */
package jiaoyu.zhuangpei.zhuangpei.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

import jiaoyu.zhuangpei.zhuangpei.R;

public class QueShengAdpter extends BaseAdapter {
    private Context context;
    private DisplayImageOptions options2;


    public QueShengAdpter(Context context) {
        this.context = context;

    }

    @Override
    public int getCount() {
        return 0;
    }

    @Override
    public Object getItem(int i) {
        return 0;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        Holder holder;
        if (view == null) {
            holder = new Holder();
            // Inflating with a null parent means the layout's root layout parameters are not
            // applied.
            view = LayoutInflater.from(context).inflate(R.layout.que, null);
            view.setTag(holder);
        } else {
            holder = (Holder) view.getTag();
        }

        return view;
    }

    class Holder {

    }
}
