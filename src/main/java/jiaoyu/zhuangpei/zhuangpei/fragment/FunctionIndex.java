/*
 * Builds the home page. onCreateView binds the views and starts two presenters, whose replies come
 * back later through the IndexView callbacks GetImgInfo and GetCourseInfo. GetImgInfo fills the
 * grid and the banner. GetCourseInfo parses the JSON into one IndexList per section and has
 * showSection lay each out as rows. Both callbacks return early once the fragment has no context,
 * and the click handler opens the search, course and "more" screens.
 */
package jiaoyu.zhuangpei.zhuangpei.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import jiaoyu.zhuangpei.zhuangpei.CourseInfoActivity;
import jiaoyu.zhuangpei.zhuangpei.IndexSearchActivity;
import jiaoyu.zhuangpei.zhuangpei.JinPinMoreActivity;
import jiaoyu.zhuangpei.zhuangpei.Presenter.IndexCoursePresenter;
import jiaoyu.zhuangpei.zhuangpei.Presenter.IndexPresenter;
import jiaoyu.zhuangpei.zhuangpei.R;
import jiaoyu.zhuangpei.zhuangpei.adapter.IndexAdapter;
import jiaoyu.zhuangpei.zhuangpei.adapter.IndexListAdapter;
import jiaoyu.zhuangpei.zhuangpei.bean.CourseInfo;
import jiaoyu.zhuangpei.zhuangpei.bean.IndexList;
import jiaoyu.zhuangpei.zhuangpei.bean.IndexListType;
import jiaoyu.zhuangpei.zhuangpei.view.IndexView;

/**
 * 首页: the banner and the grid of course entries from indexImgList, the free ("3") and boutique
 * ("2") courses from indexInfoList, each with its "more" entry, and the search entry.
 */
public class FunctionIndex extends Fragment implements IndexView, View.OnClickListener {
    /**
     * These views are bound in onCreateView before the presenters start, so the callbacks can rely
     * on them once a reply arrives.
     */
    private ImageView index_banner;
    private GridView index_grid;
    private LinearLayout free_list, jinpin_list;
    private TextView free_title, jinpin_title;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fg_index, container, false);
        index_banner = (ImageView) view.findViewById(R.id.index_banner);
        index_grid = (GridView) view.findViewById(R.id.index_grid);
        free_list = (LinearLayout) view.findViewById(R.id.free_list);
        jinpin_list = (LinearLayout) view.findViewById(R.id.jinpin_list);
        free_title = (TextView) view.findViewById(R.id.free_title);
        jinpin_title = (TextView) view.findViewById(R.id.jinpin_title);
        view.findViewById(R.id.index_search).setOnClickListener(this);
        view.findViewById(R.id.free_more).setOnClickListener(this);
        view.findViewById(R.id.jinpin_more).setOnClickListener(this);
        index_banner.setOnClickListener(this);
        // Both presenters are started only after every view field is bound, because their replies
        // write into those fields.
        new IndexPresenter(getContext(), this).GetImgInfo();
        new IndexCoursePresenter(getContext(), this).GetImgInfo();
        return view;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.index_search:
                startActivity(new Intent(getContext(), IndexSearchActivity.class));
                break;
            case R.id.index_banner:
                startActivity(new Intent(getContext(), CourseInfoActivity.class));
                break;
            case R.id.free_more:
                // The flag "3" matches the type passed to showSection for the free section, and
                // "2" below matches the boutique one.
                startActivity(new Intent(getContext(), JinPinMoreActivity.class).putExtra("flag", "3"));
                break;
            case R.id.jinpin_more:
                startActivity(new Intent(getContext(), JinPinMoreActivity.class).putExtra("flag", "2"));
                break;
        }
    }

    /**
     * Entries of type "2" fill the grid (IndexAdapter picks them); the first other one is the
     * banner.
     */
    @Override
    public void GetImgInfo(List<CourseInfo> list) {
        // A reply can arrive after the fragment has been detached, when getContext is null and
        // neither the adapter nor Glide can be used.
        if (getContext() == null) {
            return;
        }
        index_grid.setAdapter(new IndexAdapter(getContext(), list));
        // Takes the first entry whose type is not "2". For types ["2","2","1","3"] the banner
        // loads the third entry's name. If every entry is "2", the banner keeps its layout image.
        for (CourseInfo info : list) {
            if (!"2".equals(info.getType())) {
                // The placeholder shows while the picture loads, so the banner is not blank in the
                // meantime.
                Glide.with(this).load(info.getName()).placeholder(R.mipmap.index_icon).into(index_banner);
                break;
            }
        }
    }

    /**
     * data is {free:[...], jinpin:[...]}, each row a course: id, coursename, coursenumber,
     * courseimg.
     */
    @Override
    public void GetCourseInfo(String data) {
        if (getContext() == null) {
            return;
        }
        try {
            JSONObject object = new JSONObject(data);
            // getJSONArray throws if a key is missing. With no "free" key neither section is
            // touched. With no "jinpin" key the free section is already shown before the catch.
            showSection(readSection("免费课程", object.getJSONArray("free")), free_title, free_list, "3");
            showSection(readSection("精品课程", object.getJSONArray("jinpin")), jinpin_title, jinpin_list, "2");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private IndexList readSection(String title, JSONArray array) throws JSONException {
        // showSection reads item 0 back as the title and the items after it as rows, so the course
        // rows must follow the title.
        IndexList section = new IndexList(title);
        for (int i = 0; i < array.length(); i++) {
            // Each element is read as a string and parsed again, so both object elements and
            // strings holding JSON give a JSONObject.
            JSONObject js = new JSONObject(array.getString(i));
            IndexListType type = new IndexListType();
            // getString throws when any of the four keys is missing, which abandons this section
            // and any after it.
            type.setId(js.getString("id"));
            type.setCourseName(js.getString("coursename"));
            type.setCourseNum(js.getString("coursenumber"));
            type.setImgUrl(js.getString("courseimg"));
            section.addItem(type);
        }
        return section;
    }

    /**
     * The rows are laid out one under another, as the page scrolls as a whole.
     */
    private void showSection(IndexList section, TextView title, LinearLayout box, String type) {
        // The cast relies on the title having been placed at position 0 by readSection.
        title.setText((String) section.getItem(0));
        List<IndexListType> rows = new ArrayList<>();
        // Starts at 1 to skip the title. A section of size 4 gives rows 1 to 3, three courses.
        for (int i = 1; i < section.size(); i++) {
            rows.add((IndexListType) section.getItem(i));
        }
        IndexListAdapter adapter = new IndexListAdapter(rows, getContext(), type);
        // Clearing first makes a repeated reply replace the rows instead of adding a second copy
        // under them.
        box.removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            // With a null convertView the adapter builds every row new, and each is added to the
            // box in adapter order.
            box.addView(adapter.getView(i, null, box));
        }
    }
}
