/*
 * Shows three swipeable history pages under a three-tab header. Tapping a tab moves the ViewPager
 * to its page, and every page change, by tap or swipe, goes through onPageSelected to selectColor,
 * which highlights the matching tab. Each tab has a text view and an indicator layout. The
 * selected tab gets qingblue text and a visible indicator; the others get black text and hidden
 * indicators.
 */
package jiaoyu.zhuangpei.zhuangpei;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import jiaoyu.zhuangpei.zhuangpei.fragment.HistoryFg;
import jiaoyu.zhuangpei.zhuangpei.fragment.HistoryKcFg;

public class HistoryInfoActivity extends AppCompatActivity implements View.OnClickListener {
    private LinearLayout line_daoshi;
    private LinearLayout line_text_daoshi;
    private TextView text_daoshi;
    private LinearLayout line_kechen;
    private LinearLayout line_kechen_layout;
    private TextView text_kechen;
    private LinearLayout line_shcool;
    private LinearLayout line_shcool_loyut;
    private TextView text_shcool;
    private ViewPager viewpager;
    TextView tv_count_tag;
    /**
     * Pages in order are a HistoryFg, a HistoryKcFg and a second, separate HistoryFg instance, so
     * pages 0 and 2 use the same fragment class.
     */
    List<Fragment> fm_list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history_info);
        line_daoshi = (LinearLayout) findViewById(R.id.line_daoshi);
        line_text_daoshi = (LinearLayout) findViewById(R.id.line_text_daoshi);
        text_daoshi = (TextView) findViewById(R.id.text_daoshi);
        line_kechen = (LinearLayout) findViewById(R.id.line_kechen);
        line_kechen_layout = (LinearLayout) findViewById(R.id.line_kechen_layout);
        text_kechen = (TextView) findViewById(R.id.text_kechen);
        line_shcool = (LinearLayout) findViewById(R.id.line_shcool);
        line_shcool_loyut = (LinearLayout) findViewById(R.id.line_shcool_loyut);
        text_shcool = (TextView) findViewById(R.id.text_shcool);
        viewpager = (ViewPager) findViewById(R.id.vp_pagelogin);
        tv_count_tag = (TextView) findViewById(R.id.tv_count_tag);
        fm_list = new ArrayList<>();
        fm_list.add(new HistoryFg());
        fm_list.add(new HistoryKcFg());
        fm_list.add(new HistoryFg());
        line_daoshi.setOnClickListener(this);
        line_kechen.setOnClickListener(this);
        line_shcool.setOnClickListener(this);

        viewpager.setAdapter(new MenuApaper(getSupportFragmentManager()));
        // onPageSelected is not called for the starting page, and the listener is only added
        // below, so tab 0's highlighted state is set here by hand.
        viewpager.setCurrentItem(0);
        text_daoshi.setTextColor(getResources().getColor(R.color.qingblue));
        line_text_daoshi.setBackgroundResource(R.color.qingblue);
        line_shcool_loyut.setVisibility(View.INVISIBLE);
        line_kechen_layout.setVisibility(View.INVISIBLE);
        viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                selectColor(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Each case colours the selected tab's text qingblue and makes its indicator qingblue and
     * visible, then turns the other two texts black and hides their indicators. Example: swiping
     * to position 2 turns text_shcool qingblue, shows line_shcool_loyut and hides line_text_daoshi
     * and line_kechen_layout. Positions outside 0 to 2 leave the header as it was.
     */
    private void selectColor(int position) {
        switch (position) {
            case 0:
                text_daoshi.setTextColor(getResources().getColor(R.color.qingblue)); //根据位置的不同改变不同的颜色
                line_text_daoshi.setBackgroundResource(R.color.qingblue);
                line_shcool_loyut.setVisibility(View.INVISIBLE);
                line_kechen_layout.setVisibility(View.INVISIBLE);
                line_text_daoshi.setVisibility(View.VISIBLE);
                text_kechen.setTextColor(getResources().getColor(R.color.black));
                text_shcool.setTextColor(getResources().getColor(R.color.black));
                break;
            case 1:
                text_kechen.setTextColor(getResources().getColor(R.color.qingblue)); //根据位置的不同改变不同的颜色
                line_kechen_layout.setBackgroundResource(R.color.qingblue);
                line_shcool_loyut.setVisibility(View.INVISIBLE);
                line_kechen_layout.setVisibility(View.VISIBLE);
                line_text_daoshi.setVisibility(View.INVISIBLE);
                text_daoshi.setTextColor(getResources().getColor(R.color.black));
                text_shcool.setTextColor(getResources().getColor(R.color.black));
                break;
            case 2:
                text_kechen.setTextColor(getResources().getColor(R.color.black)); //根据位置的不同改变不同的颜色
                line_shcool_loyut.setBackgroundResource(R.color.qingblue);
                line_shcool_loyut.setVisibility(View.VISIBLE);
                line_kechen_layout.setVisibility(View.INVISIBLE);
                line_text_daoshi.setVisibility(View.INVISIBLE);
                text_daoshi.setTextColor(getResources().getColor(R.color.black));
                text_shcool.setTextColor(getResources().getColor(R.color.qingblue));
                break;
        }

    }

    @Override
    public void onClick(View v) {
        // Tab taps only change the page, and the highlight follows through onPageSelected. Tapping
        // the tab already shown changes nothing, because the page does not change.
        switch (v.getId()) {
            case R.id.line_daoshi:
                viewpager.setCurrentItem(0);
                break;
            case R.id.line_kechen:
                viewpager.setCurrentItem(1);
                break;
            case R.id.line_shcool:
                viewpager.setCurrentItem(2);
                break;
        }

    }

    /**
     * getItem returns the prebuilt fragment from fm_list at that position, and getCount is the
     * list size, 3 here. The FragmentManager keeps fragments it already holds, so getItem runs
     * only for positions it has no fragment for.
     */
    class MenuApaper extends FragmentPagerAdapter {

        public MenuApaper(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fm_list.get(position);
        }

        @Override
        public int getCount() {
            return fm_list.size();
        }
    }
}
