/*
 * Shows IndexListType courses in a BaseAdapter using the indexlistitem row, with recycled rows
 * whose views are cached in a ViewHolder tag. Each row gets a rounded cover image from
 * ImageLoader, the course name, lesson count and id, and a label chosen from the data string given
 * to the constructor. Tapping a row opens VideoActivity with the row's id and image and passes
 * that same data string on as the type. One value set at construction therefore governs every
 * row's label and every type extra.
 */
package jiaoyu.zhuangpei.zhuangpei.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.List;

import jiaoyu.zhuangpei.zhuangpei.R;
import jiaoyu.zhuangpei.zhuangpei.VideoActivity;
import jiaoyu.zhuangpei.zhuangpei.bean.IndexListType;

public class IndexListAdapter extends BaseAdapter{
    private List<IndexListType> list=null;
    private Context context=null;
    private DisplayImageOptions options2;
    /**
     * One type string for the whole list: "3" selects the free-trial label, and any other value,
     * including null, selects the premium label.
     */
    private String data;

    public IndexListAdapter(List<IndexListType> list,Context context,String data){
        this.list=list;
        this.context=context;
        this.data=data;
    }
    @Override
    public int getCount() {

        return list.size();
    }

    @Override
    public Object getItem(int position) {

        return list.get(position);
    }

    @Override
    public long getItemId(int position) {

        return position;
    }
    @SuppressLint("WrongViewCast")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        final ViewHolder holder;

        // convertView is null only when the list needs a brand-new row, and inflating with a null
        // parent drops the root layout params from indexlistitem. A reused row gets its holder
        // back from the tag.
        if(convertView==null){
            convertView= LayoutInflater.from(context).inflate(R.layout.indexlistitem, null);
            holder=new ViewHolder();
            holder.line_tz=(RelativeLayout)convertView.findViewById(R.id.line_tz);
            holder.img_jp=(ImageView)convertView.findViewById(R.id.img_jp);
            holder.crnum=(TextView)convertView.findViewById(R.id.crnum);
            holder.state=(TextView)convertView.findViewById(R.id.state);
            holder.text_title=(TextView)convertView.findViewById(R.id.text_title);
            holder.courseid=(TextView)convertView.findViewById(R.id.courseid);
            convertView.setTag(holder);
        }else{

            holder=(ViewHolder)convertView.getTag();
        }

        //使用DisplayImageOptions.Builder()创建DisplayImageOptions
        options2 = new DisplayImageOptions.Builder()
                .showStubImage(R.mipmap.teacher)          //设置图片下载期间显示的图片
                .showImageForEmptyUri(R.mipmap.teacher)  //设置图片Uri为空或是错误的时候显示的图片
                .showImageOnFail(R.mipmap.teacher)       //设置图片加载或解码过程中发生错误显示的图片
                .cacheInMemory(true)                        //设置下载的图片是否缓存在内存中
                .cacheOnDisc(true)                         //设置下载的图片是否缓存在SD卡中
                .bitmapConfig(Bitmap.Config.ARGB_8888)
                .displayer(new RoundedBitmapDisplayer(20))  //设置成圆角图片
                .build();//构建完成
        // The teacher picture is shown while loading, for an empty URI and on failure.
        ImageLoader.getInstance().displayImage(list.get(position).getImgUrl(),holder.img_jp,options2);
        holder.text_title.setText(list.get(position).getCourseName());
        // Count plus the unit character, e.g. a count of 8 shows as "8节".
        holder.crnum.setText(list.get(position).getCourseNum()+"节");
        holder.courseid.setText(list.get(position).getId());

        // The comparison is case-insensitive with the literal as receiver, so a null data does not
        // throw and falls to the else branch.
        if ("3".equalsIgnoreCase(data)){
            holder.state.setText("免费试听");
        }else {
            holder.state.setText("精品课程");
        }

        // Captured at bind time from the trimmed TextView text, so a click sends the id bound on
        // this pass even if the TextView is rebound later.
        final String str = holder.courseid.getText().toString().trim();
        holder.line_tz .setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent =new Intent(context,VideoActivity.class);
                // Logs the id under the tag videoidinfo before it is sent.
                Log.i("videoidinfo", str);
                intent.putExtra("videoid",str);
                intent.putExtra("videoimg",list.get(position).getImgUrl());
                intent.putExtra("type",data);
                context.startActivity(intent);

            }
        });

        return convertView;

    }

    //自定义一个ViewHolder作为辅助
    static class ViewHolder{
        /**
         * The views of one row, looked up once when that row is inflated.
         */
        RelativeLayout line_tz;
        TextView text_title,courseid,state,crnum;
        ImageView img_jp;


    }
}
