/*
 * Shows two swipeable pages of fragments under a two-tab header. Tapping a tab or swiping changes
 * the page, and selectColor restyles the header to match. The share_test and share_zhuanran
 * buttons, which open MingXiActivity and AssignorActivity, are visible only while the second page
 * is selected. Page changes also store a number in the static MINGXIFLAG, which onClick sets as
 * well.
 */
package jiaoyu.zhuangpei.zhuangpei;

import android.content.Intent;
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

import jiaoyu.zhuangpei.zhuangpei.fragment.FunctionzhaomuPutong;
import jiaoyu.zhuangpei.zhuangpei.fragment.FunctionZhaoMuDaiLi;

public class FriendActivity extends AppCompatActivity implements View.OnClickListener {
    private LinearLayout line_namepasslogin;
    List<Fragment> fm_list;
    private ViewPager viewpager;
    private TextView text_pass;
    private LinearLayout line_text_pass;
    TextView tv_count_tag;
    private TextView share;
    private TextView share_zhuanran;
    private LinearLayout line_daili;
    private TextView text_daili;
    private LinearLayout line_2_dali;
    private ImageView index_back;
    /**
     * Static, so the value outlives this activity and is shared by all instances; selectColor
     * writes 0 or 2 and onClick writes 0 or 1.
     */
    private static int MINGXIFLAG;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_friend);
        line_namepasslogin = (LinearLayout) findViewById(R.id.line_namepasslogin);
        viewpager = (ViewPager) findViewById(R.id.vp_pagelogin);
        text_pass = (TextView) findViewById(R.id.text_pass);
        tv_count_tag = (TextView) findViewById(R.id.tv_count_tag);
        line_text_pass = (LinearLayout) findViewById(R.id.line_text_pass);
        share = (TextView) findViewById(R.id.share_test);
        share_zhuanran = (TextView) findViewById(R.id.share_zhuanran);
        line_daili = (LinearLayout) findViewById(R.id.line_daili);
        text_daili = (TextView) findViewById(R.id.text_daili);
        line_2_dali = (LinearLayout) findViewById(R.id.line_2_dali);
        index_back = (ImageView) findViewById(R.id.index_back);
        // This list fixes the page order: index 0 is the FunctionzhaomuPutong fragment and index 1
        // is the FunctionZhaoMuDaiLi fragment, which MenuApaper hands out by position.
        fm_list = new ArrayList<>();
        fm_list.add(new FunctionzhaomuPutong());
        fm_list.add(new FunctionZhaoMuDaiLi());

        line_namepasslogin.setOnClickListener(this);
        line_daili.setOnClickListener(this);
        index_back.setOnClickListener(this);
        share.setOnClickListener(this);
        share_zhuanran.setOnClickListener(this);

        viewpager.setAdapter(new MenuApaper(getSupportFragmentManager()));
        // The listener is attached only after the adapter and current item are set, so no
        // onPageSelected fires for the first page, and the lines below apply the page-0 styling by
        // hand. Here line_2_dali starts GONE, while selectColor later switches it between VISIBLE
        // and INVISIBLE.
        viewpager.setCurrentItem(0);
        text_pass.setTextColor(getResources().getColor(R.color.qingblue));
        line_text_pass.setBackgroundResource(R.color.qingblue);
        line_2_dali.setVisibility(View.GONE);
        share.setVisibility(View.INVISIBLE);
        share_zhuanran.setVisibility(View.INVISIBLE);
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
     * Restyles the header for the selected page: the chosen tab gets qingblue text and a visible
     * indicator, and the other tab goes black with its indicator hidden. Positions other than 0
     * and 1 change nothing.
     */
    private void selectColor(int position) {
        switch (position) {
            case 0:
                text_pass.setTextColor(getResources().getColor(R.color.qingblue));
                line_text_pass.setBackgroundResource(R.color.qingblue);
                line_text_pass.setVisibility(View.VISIBLE);
                text_daili.setTextColor(getResources().getColor(R.color.black));
                line_2_dali.setVisibility(View.INVISIBLE);
                share.setVisibility(View.INVISIBLE);
                share_zhuanran.setVisibility(View.INVISIBLE);
                MINGXIFLAG = 0;
                break;
            case 1:
                text_pass.setTextColor(getResources().getColor(R.color.black));
                line_text_pass.setVisibility(View.INVISIBLE);
                text_daili.setTextColor(getResources().getColor(R.color.qingblue));
                line_2_dali.setVisibility(View.VISIBLE);
                share.setVisibility(View.VISIBLE);
                share_zhuanran.setVisibility(View.VISIBLE);
                MINGXIFLAG = 2;
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Only moves the pager; the header is restyled by onPageSelected when the page
            // actually changes.
            case R.id.line_namepasslogin:
                viewpager.setCurrentItem(0);
                MINGXIFLAG = 0;
                break;

            case R.id.line_daili:
                viewpager.setCurrentItem(2);
                MINGXIFLAG = 1;
                break;
            case R.id.index_back:
                finish();
                break;
            case R.id.share_test:
                startActivity(new Intent(this, MingXiActivity.class));
                break;
            case R.id.share_zhuanran:
                startActivity(new Intent(this, AssignorActivity.class));
                break;
        }
    }

    /**
     * Serves the prebuilt fragments from fm_list by position, with the page count equal to the
     * list size. FragmentPagerAdapter calls getItem only when the FragmentManager holds no
     * fragment for that position yet.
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

    @Override
    protected void onDestroy() {
        super.onDestroy();
        finish();
    }
}
