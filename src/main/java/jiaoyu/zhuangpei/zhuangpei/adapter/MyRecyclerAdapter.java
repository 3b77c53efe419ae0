/*
 * Shows watch-history LookerBean entries in a RecyclerView, one itew_lookertimer row each, and
 * reopens VideoActivity for an entry when it is tapped. Each bind fills the title and a trimmed
 * update time. It builds a "上次观看到" line by passing the Lostime value through TimerUtli.secToTime,
 * then loads a rounded cover through the ImageLoader singleton. A tap sends the course id, the
 * cover image and the playid, but no type extra.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.sobot.chat.utils.ScreenUtils;

import java.util.List;

import jiaoyu.zhuangpei.zhuangpei.ItemView.CornerTransform;
import jiaoyu.zhuangpei.zhuangpei.R;
import jiaoyu.zhuangpei.zhuangpei.VideoActivity;
import jiaoyu.zhuangpei.zhuangpei.bean.LookerBean;
import jiaoyu.zhuangpei.zhuangpei.utli.TimerUtli;

public class MyRecyclerAdapter extends RecyclerView.Adapter<MyRecyclerAdapter.MyViewHolder>{
    private Context mContext;
    private LayoutInflater inflater;
    /**
     * Set only in the constructor; getItemCount and every bind read this list.
     */
    private List<LookerBean> mDatas;
    private DisplayImageOptions options2;

    public MyRecyclerAdapter(Context context, List<LookerBean> datas){
        mContext = context;
        mDatas = datas;
        inflater = LayoutInflater.from(mContext);
    }
    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder,final int position) {
        holder.text_title.setText(mDatas.get(position).getCoursename());
        // Drops the last two characters of uptime, so 12 characters keep their first 10. Fewer
        // than two characters makes substring throw.
        String str =mDatas.get(position).getUptime().substring(0,mDatas.get(position).getUptime().length()-2);
        holder.text_time.setText(str);
        // Lostime must be a decimal integer string: "90" parses to 90 before being passed on. Any
        // non-numeric value makes parseInt throw NumberFormatException and aborts the bind.
        String str1 = TimerUtli.secToTime(Integer.parseInt(mDatas.get(position).getLostime()));
        holder.uptime.setText("上次观看到"+str1);
        CornerTransform cornerTransform=new CornerTransform(mContext, ScreenUtils.dip2px(mContext,10));
        cornerTransform.setExceptCorner(false, false, false, false);

        //使用DisplayImageOptions.Builder()创建DisplayImageOptions
        options2 = new DisplayImageOptions.Builder()
                .showStubImage(R.mipmap.img_video)          //设置图片下载期间显示的图片
                .showImageForEmptyUri(R.mipmap.img_video)  //设置图片Uri为空或是错误的时候显示的图片
                .showImageOnFail(R.mipmap.img_video)       //设置图片加载或解码过程中发生错误显示的图片
                .cacheInMemory(true)                        //设置下载的图片是否缓存在内存中
                .cacheOnDisc(true)                         //设置下载的图片是否缓存在SD卡中
                .bitmapConfig(Bitmap.Config.ARGB_8888)
                .displayer(new RoundedBitmapDisplayer(20))  //设置成圆角图片
                .build();//构建完成
        // The img_video picture is shown while loading, for an empty URI and on failure, and
        // loaded bitmaps get corners rounded with a radius of 20.
        ImageLoader.getInstance().displayImage(mDatas.get(position).getCourseImg(),holder.img_kc,options2);
        holder.line_tz.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent =new Intent(mContext, VideoActivity.class);
                intent.putExtra("videoid",mDatas.get(position).getCourseid());
                intent.putExtra("videoimg",mDatas.get(position).getCourseImg());
                // playid is sent as its own extra next to the course id and image.
                intent.putExtra("playid",mDatas.get(position).getPlayid());
                mContext.startActivity(intent);
            }
        });

    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against parent but not attached, so the RecyclerView attaches the row itself.
        View item = inflater.inflate(R.layout.itew_lookertimer,parent,false);
        MyViewHolder holder;
        holder = new MyViewHolder(item);
        return holder;
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView text_time,text_title,uptime;
        private ImageView img_kc;
        /**
         * A LinearLayout here, unlike the RelativeLayout line_tz of indexlistitem rows, so the
         * cast below must match the itew_lookertimer layout.
         */
        private LinearLayout line_tz;
        public MyViewHolder(View itemView) {
            super(itemView);
            text_time = (TextView) itemView.findViewById(R.id.text_time);
            img_kc = (ImageView) itemView.findViewById(R.id.img_kc);
            text_title = (TextView) itemView.findViewById(R.id.text_title);
            uptime = (TextView) itemView.findViewById(R.id.uptime);
            line_tz = (LinearLayout) itemView.findViewById(R.id.line_tz);

        }
    }

}
