/*
 * Package-private holder that caches one list row's views so adapters can skip repeated
 * findViewById.
 */
package jiaoyu.zhuangpei.zhuangpei.adapter;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

class ViewHolder {
    public ImageView img_jp;
    public TextView courseid;
    public TextView text_title;
    public TextView state;
    public RelativeLayout line_tz;
    public TextView crnum;
}
