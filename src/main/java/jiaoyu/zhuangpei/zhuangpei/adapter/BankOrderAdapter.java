/*
 * Binds a list of BankInfoBean records to rows that show the phone, the amount, a colored state
 * label and a remark, reusing row views through a tagged ViewHolder.
 */
package jiaoyu.zhuangpei.zhuangpei.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import jiaoyu.zhuangpei.zhuangpei.R;
import jiaoyu.zhuangpei.zhuangpei.bean.BankInfoBean;
import jiaoyu.zhuangpei.zhuangpei.utli.APPInfoUtli;

public class BankOrderAdapter extends BaseAdapter{
	private LayoutInflater mInflater;
	private Context context;
	private List<BankInfoBean> mDatas;

	public BankOrderAdapter(Context context, List<BankInfoBean> mDatas) {
		this.context = context;
		this.mInflater = LayoutInflater.from(context);
		this.mDatas = mDatas;
	}

	/**
	 * 获得数组总长
	 */
	@Override
	public int getCount() {

		return mDatas.size();
	}

	@Override
	public Object getItem(int position) {
		return mDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder = null;
		// A new row is inflated against parent without being attached, and its four TextViews are
		// looked up once and stored in the tag; recycled rows read them back from the tag.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_list_orderlist,  parent, false);
		    holder = new ViewHolder();
			holder.name = (TextView) convertView.findViewById(R.id.name);
			holder.cash = (TextView)convertView.findViewById(R.id.cash);
			holder.state  =(TextView)convertView.findViewById(R.id.state);
			holder.remark =(TextView)convertView.findViewById(R.id.remark);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		//设置数据

		holder.name.setText(mDatas.get(position).getUserphone());
		holder.cash.setText(mDatas.get(position).getAmunt());
		String state=mDatas.get(position).getState();
		// State 3 is painted red and every other code green. Both branches set the color because a
		// recycled row still carries the color of its previous item.
		if("3".equals(state)){//失败
			holder.state.setTextColor(Color.RED);
		}else {
			holder.state.setTextColor(Color.GREEN);
		}

		// The label shown is whatever APPInfoUtli.getBankInfo returns for the raw state code.
		holder.state.setText(APPInfoUtli.getBankInfo(state));
		holder.remark.setText(mDatas.get(position).getRemark());

		return convertView;

	}

	private class ViewHolder {
		TextView name;//账号
		TextView cash;//提现金额
		TextView state;//状态
		TextView remark;

	}

}
