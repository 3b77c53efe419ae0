/*
 * Lists course videos with their info text and id, highlights the row being played, and hides the
 * img_shuo icon for some users. playid and flaglocaton are set from outside and read on each
 * getView, so callers change them and then refresh the list. setList likewise only replaces the
 * reference, and BaseAdapter redraws only after notifyDataSetChanged.
 */
package jiaoyu.zhuangpei.zhuangpei.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

import jiaoyu.zhuangpei.zhuangpei.R;
import jiaoyu.zhuangpei.zhuangpei.bean.CourseVideoBean;
import jiaoyu.zhuangpei.zhuangpei.utli.PhoneUtlil;
import jiaoyu.zhuangpei.zhuangpei.utli.SharedPreferencesUtils;

public class CourseContentAdpter extends BaseAdapter {
	private List<CourseVideoBean> list = null;
	private Context context = null;
	private String type;
	private String playid;
	/**
	 * Position to highlight when playid is sz; it is not read for any other playid.
	 */
	private int flaglocaton;

	public CourseContentAdpter(List<CourseVideoBean> list, Context context,String type,String playid) {
		this.list = list;
		this.context = context;
		this.type=type;
		this.playid=playid;
	}
	public void setList(List<CourseVideoBean> list) {
		this.list=list;
	}
	public void setPlayid(String playid) {
		this.playid=playid;
	}

	public void setFlaglocaton(int flaglocaton) {
		this.flaglocaton=flaglocaton;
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

	@SuppressLint("ResourceAsColor")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.course_info_item,
					null);
			holder = new CourseContentAdpter.ViewHolder();
			holder.info = (TextView) convertView.findViewById(R.id.corinfo);
			holder.img_shuo =(ImageView) convertView.findViewById(R.id.img_shuo) ;
			holder.text_id=(TextView)convertView.findViewById(R.id.text_id);
			holder.line_course=(RelativeLayout)convertView.findViewById(R.id.line_course);
			// The icon's visibility is decided only when a row is inflated, from type and from the
			// phone and vipinfo preferences as they stand at that moment; a recycled row keeps
			// whatever visibility it had.
			if("3".equals(type)){//公共课显示
				holder.img_shuo.setVisibility(View.GONE);

			}else {
				String phone=(String) SharedPreferencesUtils.getParam(context, "phone", "");
				String vipinfo=(String) SharedPreferencesUtils.getParam(context, "vipinfo", "");
				boolean ifbducou=PhoneUtlil.isPhoneBc(phone);
				boolean ifvip=PhoneUtlil.isVip(vipinfo);
				if(ifbducou && !ifvip){//bdu用户且非vip
					holder.img_shuo.setVisibility(View.GONE);
				}

			}
			convertView.setTag(holder);
		} else {
			holder = (CourseContentAdpter.ViewHolder) convertView.getTag();
		}
		holder.info.setText(list.get(position).getVideoinfo());

		holder.text_id.setText(""+list.get(position).getId());
		// The row whose id equals playid is marked selected and painted #316AAD, the others white.
		if(list.get(position).getId().toString().equals(playid)){
			convertView.setSelected(true);
			convertView.setBackgroundColor(Color.parseColor("#316AAD"));
		} else {
			convertView.setSelected(false);
			convertView.setBackgroundColor(Color.parseColor("#ffffff"));
		}
		// When playid is sz, the background is chosen by position instead, overriding the color
		// set above without changing the selected state. For example, with flaglocaton 2 only the
		// row at position 2 is painted #316AAD.
		if("sz".equals(playid)){
			if(flaglocaton == position){
				convertView.setBackgroundColor(Color.parseColor("#316AAD"));
			}else{
				convertView.setBackgroundColor(Color.parseColor("#ffffff"));
			}
		}



		return convertView;
	}


	/**
	 * Stored in each row's tag so that the four child views are looked up only once per inflated
	 * row.
	 */
	public class ViewHolder {
		public TextView info;
		public TextView text_id;
		public RelativeLayout  line_course;
		public ImageView img_shuo;
	}
}
