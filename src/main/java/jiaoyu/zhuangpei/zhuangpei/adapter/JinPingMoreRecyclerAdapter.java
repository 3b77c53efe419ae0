/*
 * Shows CourseThreeBean courses as indexlistitem rows in a RecyclerView and opens VideoActivity
 * when a row is tapped. A type string fixed at construction only chooses the status label shown on
 * every row. The type extra sent on a tap comes from each bean's own course_type.
 * onCreateViewHolder inflates each row and MyViewHolder caches its views. onBindViewHolder then
 * fills them from mDatas and loads the rounded cover through the ImageLoader singleton.
 */
package jiaoyu.zhuangpei.zhuangpei.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.List;

import jiaoyu.zhuangpei.zhuangpei.R;
import jiaoyu.zhuangpei.zhuangpei.VideoActivity;
import jiaoyu.zhuangpei.zhuangpei.bean.CourseThreeBean;

public class JinPingMoreRecyclerAdapter extends RecyclerView.Adapter<JinPingMoreRecyclerAdapter.MyViewHolder>{
    private Context mContext;
    private LayoutInflater inflater;
    private List<CourseThreeBean> mDatas;
    private DisplayImageOptions options2;
    /**
     * Set once in the constructor: "3" shows the free-trial label, and anything else shows the
     * premium one.
     */
    private String data;

    public JinPingMoreRecyclerAdapter(Context context, List<CourseThreeBean> datas, String type){
        mContext = context;
        mDatas = datas;
        data=type;
        inflater = LayoutInflater.from(mContext);
    }
    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    /**
     * Swaps the list reference only, so the caller must notify the RecyclerView for it to read
     * getItemCount again and rebind.
     */
    public void setmDatas(List<CourseThreeBean> mDatas) {
        this.mDatas = mDatas;
    }
    @Override
    public void onBindViewHolder(final MyViewHolder holder,final int position) {
        holder.text_title.setText(mDatas.get(position).getCoursename());
        // Count plus the unit character, e.g. 8 shows as "8节".
        holder.crnum.setText(mDatas.get(position).getCoursenumber()+"节");
        // Shown in the row, but the click below reads the id from the bean, not from this
        // TextView.
        holder.courseid.setText(mDatas.get(position).getId());
        // The teacher picture covers loading, an empty URI and failure, and loaded bitmaps get
        // corners rounded with a radius of 20.
        options2 = new DisplayImageOptions.Builder()
                .showStubImage(R.mipmap.teacher)          //设置图片下载期间显示的图片
                .showImageForEmptyUri(R.mipmap.teacher)  //设置图片Uri为空或是错误的时候显示的图片
                .showImageOnFail(R.mipmap.teacher)       //设置图片加载或解码过程中发生错误显示的图片
                .cacheInMemory(true)                        //设置下载的图片是否缓存在内存中
                .cacheOnDisc(true)                         //设置下载的图片是否缓存在SD卡中
                .bitmapConfig(Bitmap.Config.ARGB_8888)
                .displayer(new RoundedBitmapDisplayer(20))  //设置成圆角图片
                .build();//构建完成
        ImageLoader.getInstance().displayImage(mDatas.get(position).getCourseimg(),holder.img_jp,options2);
        // A null data falls to the else branch without throwing, because the literal is the
        // receiver.
        if ("3".equalsIgnoreCase(data)){
            holder.state.setText("免费试听");
        }else {
            holder.state.setText("精品课程");
        }
        // The position is captured as final at bind time, while the id, image and course_type are
        // read from mDatas when the click happens.
        holder.line_tz .setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent =new Intent(mContext,VideoActivity.class);
                intent.putExtra("videoid",mDatas.get(position).getId());
                intent.putExtra("videoimg",mDatas.get(position).getCourseimg());
                intent.putExtra("type",mDatas.get(position).getCourse_type());
                mContext.startActivity(intent);
            }
        });
    }
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against parent but not attached, so the RecyclerView attaches the row itself.
        View item = inflater.inflate(R.layout.indexlistitem,parent,false);
        MyViewHolder holder;
        holder = new MyViewHolder(item);
        return holder;
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView text_title,crnum,state,courseid;
        private ImageView img_jp;
        private RelativeLayout line_tz;
        public MyViewHolder(View itemView) {
            super(itemView);
            text_title = (TextView) itemView.findViewById(R.id.text_title);
            img_jp = (ImageView) itemView.findViewById(R.id.img_jp);
            crnum = (TextView) itemView.findViewById(R.id.crnum);
            state = (TextView) itemView.findViewById(R.id.state);
            courseid = (TextView) itemView.findViewById(R.id.courseid);
            line_tz = (RelativeLayout) itemView.findViewById(R.id.line_tz);
        }
    }
}
