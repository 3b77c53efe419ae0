/*
 * Loads the courses for one category and shows them in a grid, opening a detail screen when one is
 * tapped. onCreateView reads the typeflag argument, builds the views and a non-cancelable progress
 * dialog, then asks MvpPresenter to send that value as courseid to the coursetypetwo URL.
 * showData, showFailureMessage and showErrorMessage do no UI work themselves; they post numbered
 * Messages to handler. handleMessage then either parses the data array into CourseTypeTwo items
 * and attaches a CourseAdpter, or shows the my_que image with a toast.
 */
package jiaoyu.zhuangpei.zhuangpei.fragment;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jiaoyu.zhuangpei.zhuangpei.CourseDetailsActivity;
import jiaoyu.zhuangpei.zhuangpei.LoginActivity;
import jiaoyu.zhuangpei.zhuangpei.Presenter.MvpPresenter;
import jiaoyu.zhuangpei.zhuangpei.R;
import jiaoyu.zhuangpei.zhuangpei.adapter.CourseAdpter;
import jiaoyu.zhuangpei.zhuangpei.bean.CourseTypeTwo;
import jiaoyu.zhuangpei.zhuangpei.utli.HttpStaticUtils;
import jiaoyu.zhuangpei.zhuangpei.view.MvpView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 第一个FRAGMENT
 */

public class Fragment1 extends Fragment implements MvpView {
    /**
     * Holds the typeflag argument, sent as the courseid request parameter.
     */
    private String dada;
    MvpPresenter presenter;
    private GridView mGridView;
    ProgressDialog progressDialog;
    private CourseAdpter saImageItems;
    private ImageView my_que;
    private List<CourseTypeTwo> courseTypeTwos;
    /**
     * The message codes are: 1 carries the data array text, 2 the server's explain text, 5 a
     * failure text, and 4 nothing; 3 shares the path of 4.
     */
    private Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what)
            {
                // These codes carry no text, so a fixed toast is shown.
                case 3:
                case 4:
                    my_que.setVisibility(View.VISIBLE);
                    Toast.makeText(getContext(),"网络请求数据出现异常",Toast.LENGTH_SHORT).show();
                 break;
                case 2:
                case 5:
                    my_que.setVisibility(View.VISIBLE);
                   // Codes 2 and 5 are posted with a String obj, so this cast holds for them.
                   String exception= (String) msg.obj;
                    Toast.makeText(getContext(),exception,Toast.LENGTH_SHORT).show();
                    break;
                case 1:
                    String data= (String) msg.obj;
                    // A new list is made on each success, so a repeated response rebuilds the grid
                    // rather than appending to it.
                    courseTypeTwos= new ArrayList<CourseTypeTwo>();
                    try {
                        JSONArray jsonArray=new JSONArray(data);
                        for (int i=0;i<jsonArray.length();i++)
                        {
                            CourseTypeTwo course=new CourseTypeTwo();
                            String string=jsonArray.getString(i);
                            // Each element is reparsed as an object. A missing courseimg,
                            // coursename or id key throws JSONException, the catch below drops the
                            // whole batch, and the grid keeps whatever adapter it had.
                            JSONObject object=new JSONObject(string);
                            course.setCourseimg(object.getString("courseimg"));
                            course.setCoursename(object.getString("coursename"));
                            course.setId(object.getString("id"));
                            courseTypeTwos.add(course);
                        }
                        Log.i("课程信息1",courseTypeTwos.toString());
                        // The list was just assigned, so only the size check matters. An empty
                        // array like [] shows my_que and sets it as the grid's empty view.
                        if (courseTypeTwos==null||courseTypeTwos.size()==0)
                        {
                            my_que.setVisibility(View.VISIBLE);
                            mGridView.setEmptyView(getView().findViewById(R.id.my_que));
                        }else {

                            // saImageItems is set only here, after a non-empty load; the click
                            // listener reads items from it.
                            saImageItems = new CourseAdpter(getContext(),mGridView,
                                    courseTypeTwos);
                            mGridView.setAdapter(saImageItems);
                        }


                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;




            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle bundle=getArguments();
        View view=inflater.inflate(R.layout.fragment_main,container,false);
        mGridView=(GridView) view.findViewById(R.id.juhe_gridview);
        // Requires an arguments Bundle, since getString on a null bundle throws
        // NullPointerException. A missing typeflag key yields null, which is then sent as
        // courseid.
        dada=bundle.getString("typeflag");
        my_que=(ImageView) view.findViewById(R.id.my_que);
        progressDialog=new ProgressDialog(getContext());
        progressDialog.setCancelable(false);
        progressDialog.setMessage("正在加载数据");
        // The presenter must exist before getData, which calls it.
        presenter=new MvpPresenter(this);
        getData();
        mGridView.setOnItemClickListener(mOnItemClickListener);
        return  view;
    }

    private void getData() {
     Map<String,String> params=new HashMap<>();
     params.put("courseid",dada);
        String url= HttpStaticUtils.HTPP+HttpStaticUtils.coursetypetwo;
        presenter.getData(url,params);
    }


    @Override
    public void showLoading() {
       // The isShowing checks make repeated show or hide callbacks harmless.
       if (!progressDialog.isShowing())
       {
           progressDialog.show();
       }
    }

    @Override
    public void hideLoading() {
        if (progressDialog.isShowing())
        {
            progressDialog.dismiss();
        }
    }

    @Override
    public void showData(String s) {
        Log.i("success",s);
        try {
            // All three keys are read with getString, which throws when a key is absent. A reply
            // without data therefore ends in the catch even when result is not 10000, and no
            // message is posted.
            JSONObject object=new JSONObject(s);
            String result=object.getString("result");
            String explain=object.getString("explain");


            String data=object.getString("data");
            // Only a result of exactly 10000 counts as success; any other value posts code 2 with
            // explain.
            if ("10000".equals(result))
            {
                Message msg=Message.obtain();
                msg.what=1;
                msg.obj=data;
                handler.sendMessage(msg);

            }else {
                Message msg=Message.obtain();
                msg.what=2;
                msg.obj=explain;
                handler.sendMessage(msg);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }


    }

    @Override
    public void showFailureMessage(String s) {
        Message msg=Message.obtain();
        msg.what=5;
        msg.obj=s;
        handler.sendMessage(msg);

    }

    @Override
    public void showErrorMessage() {
        Message msg=Message.obtain();
        msg.what=4;
        handler.sendMessage(msg);
    }

    @Override
    public void exitInfo() {
        // Starts LoginActivity from the fragment's context without closing anything here.
        Intent intent=new Intent(getContext(),LoginActivity.class);
        getContext().startActivity(intent);
    }

    private AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The grid position indexes straight into the adapter. Items exist only after a
            // successful non-empty load, and each is cast to CourseTypeTwo for its id.
            CourseTypeTwo courseTypeTwo = (CourseTypeTwo) saImageItems.getItem(position);
            Intent intent = new Intent(getContext(), CourseDetailsActivity.class);
            intent.putExtra("courseid", courseTypeTwo.getId());
            startActivity(intent);

        }
    };


}
