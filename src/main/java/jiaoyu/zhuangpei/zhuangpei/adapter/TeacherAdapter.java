/*
 * Fills a ListView with teacher cards built from TeacherInfoBean records. getView reuses recycled
 * rows through a ViewHolder kept in the view's tag. It sets the name and labelled score, subject,
 * major and school lines. It then has Glide load the teacher photo as a bitmap with rounded
 * corners.
 */
package jiaoyu.zhuangpei.zhuangpei.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.sobot.chat.utils.ScreenUtils;

import java.util.List;

import jiaoyu.zhuangpei.zhuangpei.ItemView.CornerTransform;
import jiaoyu.zhuangpei.zhuangpei.R;
import jiaoyu.zhuangpei.zhuangpei.bean.TeacherInfoBean;

public class TeacherAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater mInflater;
    private List<TeacherInfoBean> mDatas;

    /**
     * The list is held by reference and read live by getCount, getItem and getView, so a change to
     * it needs notifyDataSetChanged before the list shows it.
     */
    public TeacherAdapter(Context context, List<TeacherInfoBean> list) {
        this.context = context;
        mInflater = LayoutInflater.from(context);
        mDatas = list;
    }

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public Object getItem(int i) {
        return mDatas.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The row position is used as the id, so ids change when items are inserted or removed.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        // Views are looked up only when a row is first inflated. Recycled rows get their holder
        // back from the tag, and every field below is set again, so no text or image from a
        // previous teacher remains.
        if (view == null) {
            view = mInflater.inflate(R.layout.itew_teacher, viewGroup, false);
            holder = new ViewHolder();
            holder.name = (TextView) view.findViewById(R.id.text_name);
            holder.img = (ImageView) view.findViewById(R.id.img_url);
            holder.grade = (TextView) view.findViewById(R.id.text_fs);
            holder.subject = (TextView) view.findViewById(R.id.text_km);
            holder.major = (TextView) view.findViewById(R.id.text_zy);
            holder.school = (TextView) view.findViewById(R.id.text_xx);
            holder.frament_app = (FrameLayout) view.findViewById(R.id.frament_app);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        holder.name.setText(mDatas.get(i).getTeacher_name());
        holder.grade.setText("高考得分:" + mDatas.get(i).getGrafer());
        holder.subject.setText("擅长科目:" + mDatas.get(i).getSubject());
        holder.major.setText("专业:" + mDatas.get(i).getMajor());
        holder.school.setText("学校:" + mDatas.get(i).getSchool());
        // The corner radius is 10 dp converted to pixels for the screen density. A new
        // transformation is built for every bound row.
        CornerTransform transformation = new CornerTransform(context, ScreenUtils.dip2px(context, 10.0F));
        transformation.setExceptCorner(false, false, false, false);
        // skipMemoryCache(true) makes Glide decode the photo again rather than reuse an in-memory
        // copy. img_video is shown while the photo loads and if loading fails.
        Glide.with(context).load(mDatas.get(i).getTeacher_img()).asBitmap().skipMemoryCache(true).placeholder(R.mipmap.img_video).error(R.mipmap.img_video).transform(transformation).into(holder.img);
        return view;
    }

    private class ViewHolder {
        TextView name;
        ImageView img;
        TextView grade;
        TextView subject;
        TextView major;
        TextView school;
        TextView experience;
        FrameLayout frament_app;
    }

}
