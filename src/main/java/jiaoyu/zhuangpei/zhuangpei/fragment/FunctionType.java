/*
 * Builds the category screen. onCreateView sets up the pager listener and requests the categories
 * under courseid "0". showTypes then adds one tab and one Fragment1 page per category and attaches
 * the pager adapter. The tabs and pages lists stay index-aligned, and selectTab colours the tab
 * matching the current page.
 */
package jiaoyu.zhuangpei.zhuangpei.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jiaoyu.zhuangpei.zhuangpei.Presenter.ReplyPresenter;
import jiaoyu.zhuangpei.zhuangpei.R;
import jiaoyu.zhuangpei.zhuangpei.utli.HttpStaticUtils;

/**
 * 分类: a tab for each top category (the categories under "0"), each page a Fragment1 with that
 * category's id as "typeflag".
 */
public class FunctionType extends Fragment {
    private LinearLayout type_tabs;
    private ViewPager type_pager;
    /**
     * The tab at index i belongs to the page at index i, because addPage appends to both lists
     * together.
     */
    private final List<TextView> tabs = new ArrayList<>();
    private final List<Fragment> pages = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fg_type, container, false);
        type_tabs = (LinearLayout) view.findViewById(R.id.type_tabs);
        type_pager = (ViewPager) view.findViewById(R.id.type_pager);
        // A swipe or a tab click changes the page, and either way the tab colours are updated
        // here.
        type_pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectTab(position);
            }
        });
        Map<String, String> params = new HashMap<>();
        // "0" asks the coursetypetwo call for the top categories; each one's id is later passed on
        // as a page's typeflag.
        params.put("courseid", "0");
        new ReplyPresenter(getContext()) {
            @Override
            protected void onReply(String data) throws JSONException {
                // Skips the build if the fragment was detached before the reply, since
                // getResources and the TextView constructor need a context.
                if (getContext() == null) {
                    return;
                }
                showTypes(new JSONArray(data));
            }
        }.send(HttpStaticUtils.coursetypetwo, params);
        return view;
    }

    private void selectTab(int position) {
        for (int i = 0; i < tabs.size(); i++) {
            // For position 1 of three tabs, tab 1 becomes qingblue and tabs 0 and 2 black.
            tabs.get(i).setTextColor(getResources().getColor(i == position ? R.color.qingblue : R.color.black));
        }
    }

    private void showTypes(JSONArray array) throws JSONException {
        // A category without "coursename" or "id" throws here. The tabs added before it stay on
        // screen, but the adapter below is never set.
        for (int i = 0; i < array.length(); i++) {
            JSONObject type = new JSONObject(array.getString(i));
            addPage(type.getString("coursename"), type.getString("id"));
        }
        // getItem returns the stored instances, and getChildFragmentManager keeps these pages tied
        // to this fragment.
        type_pager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return pages.get(position);
            }

            @Override
            public int getCount() {
                return pages.size();
            }
        });
        // Setting the adapter shows page 0 without a page-change event, so the first tab is
        // coloured here by hand. With no categories the loop does nothing.
        selectTab(0);
    }

    private void addPage(String name, String id) {
        Fragment1 page = new Fragment1();
        Bundle bundle = new Bundle();
        bundle.putString("typeflag", id);
        page.setArguments(bundle);
        pages.add(page);
        TextView tab = new TextView(getContext());
        tab.setText(name);
        tab.setGravity(Gravity.CENTER);
        // The padding values are pixels, not dp.
        tab.setPadding(30, 20, 30, 20);
        // Read before the add, so for the third tab index is 2, matching its page's position in
        // pages.
        final int index = tabs.size();
        tab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                type_pager.setCurrentItem(index);
            }
        });
        tabs.add(tab);
        type_tabs.addView(tab);
    }
}
