/*
 * A BaseBanner whose items are drawable resource ids. onCreateItemView builds a fresh ImageView
 * for each position from the banner's data list, mDatas.
 */
package jiaoyu.zhuangpei.zhuangpei.ItemView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.flyco.banner.widget.Banner.base.BaseBanner;

/**
 * A banner of pictures given by their resource ids.
 */
public class SimpleImageBanner extends BaseBanner<Integer, SimpleImageBanner> {
    public SimpleImageBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public View onCreateItemView(int position) {
        ImageView imageView = new ImageView(getContext());
        // CENTER_CROP fills the whole item and trims the overflow, so pictures of any shape cover
        // the banner without gaps.
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setImageResource(mDatas.get(position));
        return imageView;
    }
}
