/*
 * Fills a BaseAdapter with course categories and opens IndexCourseDetailsActivity for the tapped
 * one. The constructor keeps only entries whose type is "2" and copies them into new objects.
 * getView then builds a cell with a circular image and a caption for each kept entry. Because the
 * copies are made once, at construction, later changes to the list passed in do not reach this
 * adapter.
 */
package jiaoyu.zhuangpei.zhuangpei.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

import jiaoyu.zhuangpei.zhuangpei.IndexCourseDetailsActivity;
import jiaoyu.zhuangpei.zhuangpei.R;
import jiaoyu.zhuangpei.zhuangpei.bean.CourseInfo;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

public class IndexAdapter extends BaseAdapter{
    private Context context;//上下文
    private LayoutInflater layoutInflater;
    private List<CourseInfo> courseInfos = new ArrayList<>();
    private LinearLayout line_courseinfo;
    public IndexAdapter(Context context,List<CourseInfo> typeinfo){

        // Filters by value, case-insensitively: for input types "1", "2", "2" the adapter ends up
        // with two entries. Only the image info, type, nameId and name are copied. A null type
        // just fails the check instead of throwing, since the literal is the receiver.
        for (int i=0;i<typeinfo.size();i++){
            if ("2".equalsIgnoreCase(typeinfo.get(i).getType())){
                CourseInfo courseInfo =new CourseInfo();
                courseInfo.setImginfo(typeinfo.get(i).getImginfo());
                courseInfo.setType(typeinfo.get(i).getType());
                courseInfo.setNameId(typeinfo.get(i).getNameId());
                courseInfo.setName(typeinfo.get(i).getName());
                courseInfos.add(courseInfo);
            }
        }

        this.context = context;
        layoutInflater =LayoutInflater.from(context);

    }
    @Override
    public int getCount() {
        // 绑定数量
        return courseInfos.size();
    }

    @Override
    public Object getItem(int i) {
        // 项目
        return courseInfos.get(i);
    }

    @Override
    public long getItemId(int i) {
        // 项目ID
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // A new cell is inflated on every call and the view argument is overwritten, so each cell
        // gets its own views and its own listener.
        view=layoutInflater.inflate(R.layout.indexgriditem,null);
        ImageView mImageView=(ImageView) view.findViewById(R.id.image);
        TextView itemInfo=(TextView) view.findViewById(R.id.text);
        final TextView id=(TextView) view.findViewById(R.id.courseid);
        // This field is overwritten by each getView call, so afterwards it only holds the last
        // cell built; the listener below is attached right away, before the next call replaces it.
        line_courseinfo =(LinearLayout) view.findViewById(R.id.line_courseinfo);

        id.setText(courseInfos.get(i).getNameId());

        itemInfo.setText(courseInfos.get(i).getImginfo());
        // The image is loaded from getName while the caption shows getImginfo. index_icon stands
        // in while loading, on failure, and when the model is null, and CropCircleTransformation
        // crops the result to a circle.
        Glide.with(context)
                .load(courseInfos.get(i).getName())
                .error(R.mipmap.index_icon)
                .placeholder(R.mipmap.index_icon)
                .fallback(R.mipmap.index_icon)
                .bitmapTransform(new CropCircleTransformation(context))
                .into(mImageView);
        // The id is read back from the TextView and trimmed, so " 12 " becomes "12" before it is
        // sent as the courseid extra.
        final String courseid = id.getText().toString().trim();
        line_courseinfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, IndexCourseDetailsActivity.class);
                intent.putExtra("courseid",courseid);
                context.startActivity(intent);
            }
        });


        return view;
    }


}
