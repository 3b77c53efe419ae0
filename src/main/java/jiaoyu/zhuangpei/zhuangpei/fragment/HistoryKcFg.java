/*
 * Inflates the same history layout as HistoryFg and fills its list with sample course rows. Each
 * row has the same name, count and state. The number of rows is random each time the view is
 * created, and the list is shown through IndexListAdapter.
 */
package jiaoyu.zhuangpei.zhuangpei.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import jiaoyu.zhuangpei.zhuangpei.R;
import jiaoyu.zhuangpei.zhuangpei.adapter.IndexListAdapter;
import jiaoyu.zhuangpei.zhuangpei.bean.IndexListType;
import jiaoyu.zhuangpei.zhuangpei.bean.TeacherInfoBean;

public class HistoryKcFg extends Fragment {


    private ListView theacher_list;
    private List<TeacherInfoBean > lsitTea;
    private IndexListAdapter mAdapter;
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view= View.inflate(getActivity(), R.layout.historyfg,null);
        theacher_list = view.findViewById(R.id.theacher_list);
        initData();
        return view;
    }
    private void initData() {
        // lsitTea is set to an empty list; the rows shown come from the local list instead.
        lsitTea=new ArrayList<>();
        List<IndexListType>  list=new ArrayList<>();
        // The bound is computed with a new random number on every check, so the loop stops at the
        // first i that is not below it. Math.random() * 6 is below 6, so at most 6 rows are added,
        // and fewer are likely.
        for (int i = 0; i < Math.random() * 6; i++) {
            IndexListType type=new IndexListType();
            type.setCourseName("ces");
            type.setCourseNum("4");
            type.setCourseState("会员免费");
            list.add(type);
        }

        // The third argument is passed through to the adapter as the string "2".
        mAdapter = new IndexListAdapter(list, getContext(),"2");
        theacher_list.setAdapter(mAdapter);
    }
}
