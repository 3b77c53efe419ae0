/*
 * Shows two swipeable pages under a pair of tab headers; the pages are a FunctionCommission
 * fragment and a FunctionIItegral fragment held in fm_list. Tapping a header calls setCurrentItem,
 * while swiping changes the page directly, and either way onPageSelected calls selectColor to
 * recolor the tab texts and move the underline. Page 0's styling is applied by hand in onCreate
 * because no selection event fires for it. The back image finishes the activity.
 */
package jiaoyu.zhuangpei.zhuangpei;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import jiaoyu.zhuangpei.zhuangpei.fragment.FunctionCommission;
import jiaoyu.zhuangpei.zhuangpei.fragment.FunctionIItegral;

public class MyWalleActivity extends AppCompatActivity implements View.OnClickListener{
    private LinearLayout line_namepasslogin;
    private LinearLayout line_dynamicpass;
    private ViewPager viewpager;
    private TextView text_pass;
    private TextView dynamic_login;
    private ImageView back;
    /**
     * 标签下方的指示线
     */
    private LinearLayout line_text_pass, line_dynamic_login;
    /**
     * Holds one instance of each page fragment; indexes 0 and 1 match the header tabs and the
     * cases in selectColor.
     */
    List<Fragment> fm_list;
    TextView tv_count_tag;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_walle);
        line_namepasslogin = (LinearLayout) findViewById(R.id.line_namepasslogin);
        line_dynamicpass = (LinearLayout) findViewById(R.id.line_dynamicpass);
        viewpager = (ViewPager) findViewById(R.id.vp_pagelogin);
        text_pass = (TextView) findViewById(R.id.text_pass);
        dynamic_login = (TextView) findViewById(R.id.dynamic_login);
        tv_count_tag =  (TextView) findViewById(R.id.tv_count_tag);
        line_text_pass = (LinearLayout) findViewById(R.id.line_text_pass);
        line_dynamic_login = (LinearLayout) findViewById(R.id.line_dynamic_login);
        back =(ImageView)findViewById(R.id.back);
        // Filled before setAdapter, since MenuApaper reads its size and items as soon as the pager
        // lays out.
        fm_list = new ArrayList<>();
        fm_list.add(new FunctionCommission());
        fm_list.add(new FunctionIItegral());
        back.setOnClickListener(this);
        line_namepasslogin.setOnClickListener(this);
        line_dynamicpass.setOnClickListener(this);

        viewpager.setAdapter(new MenuApaper(getSupportFragmentManager()));
        // Page 0 is already current and the listener is attached only afterwards, so
        // onPageSelected does not run for it; the next three lines give tab 0 its selected look by
        // hand.
        viewpager.setCurrentItem(0);
        text_pass.setTextColor(getResources().getColor(R.color.qingblue));
        line_text_pass.setBackgroundResource(R.color.qingblue);
        line_dynamic_login.setVisibility(View.INVISIBLE);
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
     * Positions 0 and 1 swap the blue text and the visible underline between the two headers; the
     * unselected tab's underline is hidden rather than recolored, and any other position leaves
     * the headers unchanged.
     */
    private void selectColor(int position) {
        switch (position) {
            case 0:
                text_pass.setTextColor(getResources().getColor(R.color.qingblue));
                line_text_pass.setBackgroundResource(R.color.qingblue);
                dynamic_login.setTextColor(getResources().getColor(R.color.black));
                line_text_pass.setVisibility(View.VISIBLE);
                line_dynamic_login.setVisibility(View.INVISIBLE);

                break;

            case 1:
                text_pass.setTextColor(getResources().getColor(R.color.black));
                line_dynamic_login.setBackgroundResource(R.color.qingblue);
                dynamic_login.setTextColor(getResources().getColor(R.color.qingblue));
                line_text_pass.setVisibility(View.INVISIBLE);
                line_dynamic_login.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // Header taps only move the pager, and the colors change through onPageSelected, so
            // tapping the tab that is already current changes nothing visible.
            case R.id.line_namepasslogin:
                viewpager.setCurrentItem(0);
                break;
            case R.id.line_dynamicpass:
                viewpager.setCurrentItem(1);
                break;
            case R.id.back:
                finish();
                break;
        }
    }

    /**
     * Serves the prebuilt fragments from fm_list; FragmentPagerAdapter keeps each page in the
     * fragment manager once added, so getItem is only asked for a page that is not there yet.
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
            // Count is 2, the size of fm_list.
            return fm_list.size();
        }
    }
}
