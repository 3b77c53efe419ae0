/*
 * Inflates the history layout and keeps a reference to its list view. No adapter is set and no
 * data is loaded here, so the list stays empty as far as this class goes.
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

import java.util.List;

import jiaoyu.zhuangpei.zhuangpei.R;
import jiaoyu.zhuangpei.zhuangpei.adapter.TeacherAdapter;
import jiaoyu.zhuangpei.zhuangpei.bean.TeacherInfoBean;

public class HistoryFg extends Fragment {


    private ListView theacher_list;
    private List<TeacherInfoBean > lsitTea;
    private TeacherAdapter mAdapter;
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // Inflating with a null parent means the layout's root size attributes are not applied by
        // container.
        View view= View.inflate(getActivity(), R.layout.historyfg,null);
        theacher_list = view.findViewById(R.id.theacher_list);
        return view;
    }

}
