/*
 * Shows the teacher list. onCreateView inflates the list layout and sends teacherList with no
 * parameters. The reply handler parses the JSON array into TeacherInfoBean rows and only then sets
 * a TeacherAdapter on the list, so before the reply the list is empty.
 */
package jiaoyu.zhuangpei.zhuangpei.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import jiaoyu.zhuangpei.zhuangpei.Presenter.ReplyPresenter;
import jiaoyu.zhuangpei.zhuangpei.R;
import jiaoyu.zhuangpei.zhuangpei.adapter.TeacherAdapter;
import jiaoyu.zhuangpei.zhuangpei.bean.TeacherInfoBean;
import jiaoyu.zhuangpei.zhuangpei.utli.HttpStaticUtils;

/**
 * 名师: the server's teachers.
 */
public class FunctionTeacher extends Fragment {
    private ListView theacher_list;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The list is looked up in the historyfg layout, which has to contain an element with the
        // id theacher_list.
        View view = View.inflate(getActivity(), R.layout.historyfg, null);
        theacher_list = (ListView) view.findViewById(R.id.theacher_list);
        // onReply runs later with the raw reply text; context is the presenter's, taken from
        // getContext when the presenter was built.
        new ReplyPresenter(getContext()) {
            @Override
            protected void onReply(String data) throws JSONException {
                // The reply must be a JSON array, or this throws before any row is built.
                JSONArray array = new JSONArray(data);
                List<TeacherInfoBean> teachers = new ArrayList<>();
                for (int i = 0; i < array.length(); i++) {
                    // Each element is read as a string and parsed again, so both object elements
                    // and strings holding JSON work.
                    JSONObject object = new JSONObject(array.getString(i));
                    TeacherInfoBean teacher = new TeacherInfoBean();
                    // All six keys are required. One missing key in any row throws, and then no
                    // adapter is set, so no teacher is shown at all.
                    teacher.setTeacher_name(object.getString("teacher_name"));
                    teacher.setGrafer(object.getString("grafer"));
                    teacher.setSubject(object.getString("subject"));
                    teacher.setMajor(object.getString("major"));
                    teacher.setSchool(object.getString("school"));
                    teacher.setTeacher_img(object.getString("teacher_img"));
                    teachers.add(teacher);
                }
                // The adapter is set once with the full list, so rows never show partly built.
                theacher_list.setAdapter(new TeacherAdapter(context, teachers));
            }
        }.send(HttpStaticUtils.teacherList, new HashMap<String, String>());
        return view;
    }
}
