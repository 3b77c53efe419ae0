/*
 * Shows a list of CourseThreeBean courses in a RecyclerView, one indexlistitem row each, and opens
 * VideoActivity when a row is tapped. onCreateViewHolder inflates the row, and MyViewHolder looks
 * up its views once. onBindViewHolder then fills those views from mDatas at the given position and
 * loads the cover image through the shared ImageLoader singleton. The row count and every bind
 * read the same mDatas list, so swapping it through setmDatas changes what later binds show.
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
import com.sobot.chat.utils.ScreenUtils;

import java.util.List;

import jiaoyu.zhuangpei.zhuangpei.ItemView.CornerTransform;
import jiaoyu.zhuangpei.zhuangpei.R;
import jiaoyu.zhuangpei.zhuangpei.VideoActivity;
import jiaoyu.zhuangpei.zhuangpei.bean.CourseThreeBean;

public class CourseMoreRecyclerAdapter extends RecyclerView.Adapter<CourseMoreRecyclerAdapter.MyViewHolder> {
    private LayoutInflater inflater;
    private Context mContext;
    /**
     * Backing list for the rows; getItemCount returns its size directly, so it must not be null
     * when the RecyclerView asks for a count.
     */
    private List<CourseThreeBean> mDatas;
    private static final int VIEW_TYPE =-1;
    private DisplayImageOptions options2;
    public CourseMoreRecyclerAdapter(Context context, List<CourseThreeBean> datas){
        mContext = context;
        mDatas = datas;
        inflater = LayoutInflater.from(mContext);
    }
    @Override
    public int getItemCount() {

        return mDatas.size();
    }
    /**
     * Replaces only the list reference and notifies nothing, so the caller has to call a notify
     * method on the adapter afterwards for the new size and contents to appear.
     */
    public void setmDatas(List<CourseThreeBean> mDatas) {
        this.mDatas = mDatas;
    }
    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        holder.text_title.setText(mDatas.get(position).getCoursename());
        // The id is put into a TextView so the click handler below can read it back from the row
        // itself.
        holder.courseid.setText(mDatas.get(position).getId());
        // Count plus the unit character, e.g. a coursenumber of 12 shows as "12节".
        holder.crnum.setText(mDatas.get(position).getCoursenumber()+"节");
        CornerTransform cornerTransform=new CornerTransform(mContext, ScreenUtils.dip2px(mContext,10));
        cornerTransform.setExceptCorner(false, false, false, false);
        // The stub, empty-URI and failure cases all show the same img_video picture, and loaded
        // bitmaps get corners rounded with a radius of 20.
        options2 = new DisplayImageOptions.Builder()
                .showStubImage(R.mipmap.img_video)          //设置图片下载期间显示的图片
                .showImageForEmptyUri(R.mipmap.img_video)  //设置图片Uri为空或是错误的时候显示的图片
                .showImageOnFail(R.mipmap.img_video)       //设置图片加载或解码过程中发生错误显示的图片
                .cacheInMemory(true)                        //设置下载的图片是否缓存在内存中
                .cacheOnDisc(true)                         //设置下载的图片是否缓存在SD卡中
                .bitmapConfig(Bitmap.Config.ARGB_8888)
                .displayer(new RoundedBitmapDisplayer(20))  //设置成圆角图片
                .build();//构建完成
        ImageLoader.getInstance().displayImage(mDatas.get(position).getCourseimg(),holder.img_jp,options2);
        // The listener is set again on every bind, so a recycled row always opens the course that
        // was last bound to it.
        holder.line_tz .setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent =new Intent(mContext,VideoActivity.class);
                // Read from the row's TextView at click time, so this extra is stored as a
                // CharSequence, not a String.
                intent.putExtra("videoid",holder.courseid.getText());
                intent.putExtra("videoimg",mDatas.get(position).getCourseimg());
                // The type comes from each bean's own course_type, so every course carries its own
                // kind into VideoActivity.
                intent.putExtra("type",mDatas.get(position).getCourse_type());

                mContext.startActivity(intent);
            }
        });
    }
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against parent with attachToRoot false keeps the row's layout params from
        // indexlistitem and leaves attaching the row to the RecyclerView.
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
