/*
 * Fills a GridView with course cards, each showing a course name and a rounded image loaded by
 * Universal Image Loader. Every card is sized so that two rows fill the grid's current height.
 */
package jiaoyu.zhuangpei.zhuangpei.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.sobot.chat.utils.ScreenUtils;

import java.util.List;

import jiaoyu.zhuangpei.zhuangpei.ItemView.CornerTransform;
import jiaoyu.zhuangpei.zhuangpei.R;
import jiaoyu.zhuangpei.zhuangpei.bean.CourseTypeTwo;

public class CourseAdpter extends BaseAdapter {
    private Context context;
    private List<CourseTypeTwo> pictures;
    /**
     * Static, so it is shared by all instances; getView divides the grid height by it.
     */
    private static int ROW_NUMBER = 2; // 行数默认为2
    private GridView mGv;
    private DisplayImageOptions options2;

    public CourseAdpter(Context context, GridView mGv, List<CourseTypeTwo> list) {
        this.context = context;
        this.mGv = mGv;
        this.pictures = list;
    }

    @Override

    public int getCount() {
        return pictures != null ? pictures.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return pictures.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public View getView(int position, View convertView, final ViewGroup parent) {

        // Every view built in this branch gets a tag, so a recycled view always enters this branch
        // again; each call therefore inflates a row and sets its name and image anew. The else
        // branch is reached only by a view that carries no tag.
        if (convertView == null || convertView.getTag() != null) {
            Holder key = new Holder();
            convertView = LayoutInflater.from(context).inflate(R.layout.course_gridview__info, null);
            key.iv_item = (ImageView) convertView.findViewById(R.id.iv_item);
            key.tv = (TextView) convertView.findViewById(R.id.tv_item);
            key.rela_see = (LinearLayout) convertView.findViewById(R.id.rela_see);
            key.tv.setText(pictures.get(position).getCoursename());
            CornerTransform transformation = new CornerTransform(context, ScreenUtils.dip2px(context, 10));
            transformation.setExceptCorner(false, false, false, false);
            Log.i("58555",pictures.get(position).getCourseimg()+"getCourseimg"+position);
            // The stub, empty-uri and failure cases all show R.mipmap.teacher. Images are cached
            // in memory and on disc and drawn with corners rounded by 20 pixels.
            options2 = new DisplayImageOptions.Builder().showStubImage(R.mipmap.teacher).showImageForEmptyUri(R.mipmap.teacher).showImageOnFail(R.mipmap.teacher).cacheInMemory(true).cacheOnDisc(true).bitmapConfig(Bitmap.Config.ARGB_8888).displayer(new RoundedBitmapDisplayer(20)).build();
            ImageLoader.getInstance().displayImage(pictures.get(position).getCourseimg(),key.iv_item,options2);
            convertView.setTag(key);
        } else {
            Holder key = (Holder) convertView.getTag();
        }
        // 为了给每个item设置相同的高度
        convertView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, mGv.getHeight() / ROW_NUMBER));

        return convertView;
    }
    class Holder {
        ImageView iv_item;
        TextView tv;
        LinearLayout rela_see;
    }

}
