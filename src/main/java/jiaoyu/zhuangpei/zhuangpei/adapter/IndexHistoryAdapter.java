/*
 * Lists history strings in a BaseAdapter with recycled rows, each row showing one string. Tapping
 * any row starts HistoryInfoActivity with no extras, so the screen that opens does not depend on
 * which row was tapped.
 */
package jiaoyu.zhuangpei.zhuangpei.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

import jiaoyu.zhuangpei.zhuangpei.HistoryInfoActivity;
import jiaoyu.zhuangpei.zhuangpei.R;

public class IndexHistoryAdapter extends BaseAdapter{
	private LayoutInflater	mInflater;
    private List<String> mDatas;
	private Context context=null;
    public IndexHistoryAdapter(Context context, List<String> histories) {
        this.context = context;
        mInflater = LayoutInflater.from(context);
        this.mDatas=histories;
    }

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
	public View getView(final int position, View convertView, ViewGroup parent) {

		// A row is inflated and its views cached in a ViewHolder tag only when no convertView is
		// given. Otherwise the cached holder is reused, which is why the text and listener are set
		// again below on every call.
		ViewHolder holder = null;
		if (convertView == null)
		{
			convertView = mInflater.inflate(
					R.layout.item_list_history, parent,false);

			holder = new ViewHolder();
            holder.name = (TextView) convertView
					.findViewById(R.id.text_name);
            holder.img =(ImageView)convertView.findViewById(R.id.del);
            holder.rl_his=(RelativeLayout)convertView.findViewById(R.id.rl_his);
			convertView.setTag(holder);
		} else
		{
			holder = (ViewHolder) convertView.getTag();
		}
		// The position indexes straight into mDatas, the same list that getCount and getItem read,
		// so all three stay in step.
		holder.name.setText(mDatas.get(position));

		holder.rl_his .setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, HistoryInfoActivity.class);
				context.startActivity(intent);
			}
		});



		return convertView;
		}

	/**
	 * Holds the row's views so that findViewById runs only once per inflated row.
	 */
	private class ViewHolder
	{
		TextView name;
        ImageView img;
		RelativeLayout rl_his;
	}

	}
