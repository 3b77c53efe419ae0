/*
 * Shows one image per CourseExtionBean, loading each bean's declareurl into the row's courseImg
 * with Picasso.
 */
package jiaoyu.zhuangpei.zhuangpei.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

import java.util.List;

import jiaoyu.zhuangpei.zhuangpei.R;
import jiaoyu.zhuangpei.zhuangpei.bean.CourseExtionBean;

public class CourseExtionAdapter extends BaseAdapter{
    private LayoutInflater layoutInflater;
    private Context context;
    private List<CourseExtionBean> courseInfos;

    /**
     * The list is kept as given, so any later change to it shows only after the adapter is
     * notified.
     */
    public CourseExtionAdapter(Context context, List<CourseExtionBean> courseInfos) {
        this.courseInfos = courseInfos;
        this.context = context;

        layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return courseInfos.size();
    }

    @Override
    public Object getItem(int position) {
        return courseInfos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Rows are reused without a holder, so courseImg is looked up again on every call.
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.item_courseextion_view, null);
        }
        ImageView courseImg = (ImageView) convertView.findViewById(R.id.courseImg);
        Log.i("courseInfos1",courseInfos.toString());
        if(courseInfos!=null){
            // Picasso ties each request to its ImageView, so a load into a recycled row replaces
            // any pending load for the row's previous item instead of letting it land on the wrong
            // row.
            Picasso.with(context).load(courseInfos.get(position).getDeclareurl()).into(courseImg);
        }

        return convertView;
    }

}
