/*
 * Hosts the app's four main tabs in a ViewPager and, at start, asks the server whether a newer APK
 * exists. Tapping a bottom bar row only moves the pager, and the page-change listener then calls
 * selectColor, so the pager's current page decides which tab looks selected. The update check goes
 * through MvpPresenter, whose MvpView callbacks turn each outcome into a Message with a numeric
 * what code. The Handler reads that code on the main thread and either shows a toast or compares
 * versions and offers a download dialog. mVersion_name and url are written by the handler and read
 * later by the dialog's confirm button.
 */
package jiaoyu.zhuangpei.zhuangpei;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.azhon.appupdate.manager.DownloadManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import jiaoyu.zhuangpei.zhuangpei.ItemView.CommomDialog;
import jiaoyu.zhuangpei.zhuangpei.Presenter.MvpPresenter;
import jiaoyu.zhuangpei.zhuangpei.fragment.FunctionIndex;
import jiaoyu.zhuangpei.zhuangpei.fragment.FunctionMyinfo;
import jiaoyu.zhuangpei.zhuangpei.fragment.FunctionTeacher;
import jiaoyu.zhuangpei.zhuangpei.fragment.FunctionType;
import jiaoyu.zhuangpei.zhuangpei.utli.HttpStaticUtils;
import jiaoyu.zhuangpei.zhuangpei.utli.ToastUtil;
import jiaoyu.zhuangpei.zhuangpei.utli.Tools;
import jiaoyu.zhuangpei.zhuangpei.view.MvpView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("ResourceAsColor")
public class MainActivity extends FragmentActivity implements View.OnClickListener, MvpView {

    /**
     * Bottom bar labels (function_*) and their clickable rows (line_function_*), in the same order
     * as the fm_list pages 0 to 3.
     */
    TextView function_one ;
    TextView function_tow ;
    TextView function_three ;
    TextView function_four ;
    LinearLayout line_function_one;
    LinearLayout line_function_tow;
    LinearLayout line_function_three;
    LinearLayout line_function_four;


    /**
     * Tab icons; selectColor swaps each between its ...1 mipmap when selected and its ...2 mipmap
     * when not.
     */
    private ImageView img_index;
    private ImageView img_type;
    private ImageView img_teacher;
    private ImageView img_my;


    ViewPager viewpager;
    /**
     * The four page fragments in tab order; MenuApaper serves them by index, so this order must
     * match the indexes in onClick and selectColor.
     */
    List<Fragment> fm_list;

    MvpPresenter presenter;
    /**
     * Filled from the update response in the handler: mVersion_name from the versionCode field,
     * url for the download. Both stay empty until that response arrives.
     */
    private String mVersion_name = "";
    private String url ="";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        function_one = findViewById(R.id.functionone);
        function_tow = findViewById(R.id.functiontow);
        function_three = findViewById(R.id.functionthree);
        function_four = findViewById(R.id.functionfour);
        viewpager = findViewById(R.id.vp_content);

        img_index = findViewById(R.id.img_index);
        img_type = findViewById(R.id.img_type);
        img_teacher = findViewById(R.id.img_teacher);
        img_my = findViewById(R.id.img_my);

        line_function_one = findViewById(R.id.line_functionone);
        line_function_tow = findViewById(R.id.line_functiontow);
        line_function_three = findViewById(R.id.line_functionthree);
        line_function_four = findViewById(R.id.line_functionfour);

        // The fragments are created once here and reused by the adapter for the life of the
        // activity.
        fm_list = new ArrayList<Fragment>();
        fm_list.add(new FunctionIndex());
        fm_list.add(new FunctionType());
        fm_list.add(new FunctionTeacher());
        fm_list.add(new FunctionMyinfo());


        line_function_one.setOnClickListener(this);
        line_function_tow.setOnClickListener(this);
        line_function_three.setOnClickListener(this);
        line_function_four.setOnClickListener(this);
        // The presenter must exist before getInitData runs below, because that call sends its
        // request through it.
        presenter = new MvpPresenter(this);
        viewpager.setAdapter(new MenuApaper(getSupportFragmentManager()));
        viewpager.setCurrentItem(0);
        // The page listener is attached only further down, and setCurrentItem(0) leaves the pager
        // on its first page, so the first tab's selected look is set here by hand instead of
        // through selectColor.
        function_one.setTextColor(getResources().getColor(R.color.qingblue));
        img_index.setBackgroundResource(R.mipmap.untint_main_shouye1);
        //检测版本更新
        getInitData();

        // setOnPageChangeListener keeps a single listener. Only onPageSelected is used, and it
        // fires both for swipes and for the setCurrentItem calls made in onClick.
        viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                //底部按钮颜色发生改变
                selectColor(i);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

    }



    @SuppressLint("ResourceAsColor")
    @Override
    public void onClick(View v) {
        // Maps each bottom row id to its page index; the colours change afterwards through
        // onPageSelected, not here.
        switch (v.getId()){
            case R.id.line_functionone:
                viewpager.setCurrentItem(0);
                break;
            case R.id.line_functiontow:
                viewpager.setCurrentItem(1);
                break;
            case R.id.line_functionthree:
                viewpager.setCurrentItem(2);
                break;
            case R.id.line_functionfour:
                viewpager.setCurrentItem(3);
                break;
        }
    }


    /**
     * Sends the update check with an empty parameter map. The local url is only the request
     * address and does not touch the url field, which the response fills in later.
     */
    private void getInitData() {
        HashMap<String, String> params = new HashMap<String, String>();
        //联网操作、
        String url = HttpStaticUtils.HTPP + HttpStaticUtils.apkUpdate;
        presenter.getData(url, params);
    }


    /**
     * Returns the existing objects from fm_list instead of building new fragments, so page i is
     * fm_list.get(i) and the count is 4.
     */
    class MenuApaper extends FragmentPagerAdapter{

        public MenuApaper(FragmentManager fm) {
            super(fm);
        }
        @Override
        public Fragment getItem(int i) {
            return fm_list.get(i);
        }

        @Override
        public int getCount() {
            return fm_list.size();
        }
    }

    /**
     * Highlights tab i with qingblue text and its ...1 icon, and resets the other three to
     * textColor and their ...2 icons. For example, i = 2 makes function_three qingblue with
     * untint_main_guangchang1 and puts the other three in the unselected style. Any value outside
     * 0 to 3 changes nothing.
     */
    private void selectColor(int i) {
        switch (i){
            case 0:
                function_one.setTextColor(getResources().getColor(R.color.qingblue));
                img_index.setBackgroundResource(R.mipmap.untint_main_shouye1);
                function_tow.setTextColor(getResources().getColor(R.color.textColor));
                img_type.setBackgroundResource(R.mipmap.untint_main_zhuanlan2);
                function_three.setTextColor(getResources().getColor(R.color.textColor));
                img_teacher.setBackgroundResource(R.mipmap.untint_main_guangchang2);
                function_four.setTextColor(getResources().getColor(R.color.textColor));
                img_my.setBackgroundResource(R.mipmap.untint_main_wode2);
                break;
            case 1:
                function_one.setTextColor(getResources().getColor(R.color.textColor));
                img_index.setBackgroundResource(R.mipmap.untint_main_shouye2);
                function_tow.setTextColor(getResources().getColor(R.color.qingblue));
                img_type.setBackgroundResource(R.mipmap.untint_main_zhuanlan1);
                function_three.setTextColor(getResources().getColor(R.color.textColor));
                img_teacher.setBackgroundResource(R.mipmap.untint_main_guangchang2);
                function_four.setTextColor(getResources().getColor(R.color.textColor));
                img_my.setBackgroundResource(R.mipmap.untint_main_wode2);
                break;
            case 2:
                function_one.setTextColor(getResources().getColor(R.color.textColor));
                img_index.setBackgroundResource(R.mipmap.untint_main_shouye2);
                function_tow.setTextColor(getResources().getColor(R.color.textColor));
                img_type.setBackgroundResource(R.mipmap.untint_main_zhuanlan2);
                function_three.setTextColor(getResources().getColor(R.color.qingblue));
                img_teacher.setBackgroundResource(R.mipmap.untint_main_guangchang1);
                function_four.setTextColor(getResources().getColor(R.color.textColor));
                img_my.setBackgroundResource(R.mipmap.untint_main_wode2);
                break;
            case 3:
                function_one.setTextColor(getResources().getColor(R.color.textColor));
                img_index.setBackgroundResource(R.mipmap.untint_main_shouye2);
                function_tow.setTextColor(getResources().getColor(R.color.textColor));
                img_type.setBackgroundResource(R.mipmap.untint_main_zhuanlan2);
                function_three.setTextColor(getResources().getColor(R.color.textColor));
                img_teacher.setBackgroundResource(R.mipmap.untint_main_guangchang2);
                function_four.setTextColor(getResources().getColor(R.color.qingblue));
                img_my.setBackgroundResource(R.mipmap.untint_main_wode1);
                break;
        }
    }

    @Override
    public void showLoading() {
        // Posts what = 8 to the handler; hideLoading below posts 9.
        Message message = Message.obtain();
        message.what =8;
        handler.sendMessage(message);
    }

    @Override
    public void hideLoading() {
        Message message = Message.obtain();
        message.what=9;
        handler.sendMessage(message);
    }

    /**
     * Expects an object with result, explain and data fields. A result of "10000" forwards the
     * data string as what = 1; any other result forwards explain as what = 2. If the text is not
     * JSON or a key is missing, getString throws, the exception is only printed and no message is
     * sent, so the user sees nothing.
     */
    @Override
    public void showData(String jsonData) {
        Log.i("iggggg", jsonData);
        try {
            JSONObject object = new JSONObject(jsonData);
            String result = object.getString("result");
            String explain = object.getString("explain");
            String data = object.getString("data");

            if("10000".equals(result)){
                //版本信息 传递给UI线程
                Message message = Message.obtain();
                message.what=1;
                message.obj=data;
                handler.sendMessage(message);

            }else{
                //将相关错误信息传递个UI线程
                Message message = Message.obtain();
                message.what=2;
                message.obj=explain;
                handler.sendMessage(message);

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void showFailureMessage(String code) {
        //出现错误的场景
        Message message = Message.obtain();
        message.what= 4;
        handler.sendMessage(message);

    }

    @Override
    public void showErrorMessage() {
        //网络异常
        Message message = Message.obtain();
        message.what=5;
        handler.sendMessage(message);

    }

    @Override
    public void exitInfo() {
        startActivity(new Intent(MainActivity.this, LoginActivity.class));
    }


    /**
     * Built with the no-argument Handler constructor while the activity is constructed, so it runs
     * on the main thread and may touch views. Codes handled: 1 for version data, 2 for the
     * server's explain text, 4 for a request failure, 5 for a network error.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case 1:
                    //版本数据
                    String data = (String) msg.obj;
                    try {
                        // data is itself a JSON array string and only element 0 is read. Each
                        // getString throws if its key is missing, and the catch below then skips
                        // the whole update check.
                        JSONArray array = new JSONArray(data);
                        JSONObject objInfo = new JSONObject(array.getString(0));
                        mVersion_name = objInfo.getString("versionCode");
                        url = objInfo.getString("url");
                        String updateMessage = objInfo.getString("updateMessage");
                        String isForced = objInfo.getString("isForced");//是否强制更新
                        String apkinfo = objInfo.getString("apkinfo");


                        //更新获取服务器中的版本 与本地做比较  true: 需要更新   false:不需要更新
                        String versionName = null;
                        try {
                            versionName = Tools.getVersionName(MainActivity.this);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (Tools.isNewer(mVersion_name, versionName)){
                            // The listener acts only on confirm. It reads the url field when
                            // clicked, so it uses whatever the latest response stored.
                            new CommomDialog(MainActivity.this, R.style.dialog1, updateMessage, new CommomDialog.OnCloseListener() {
                                @Override
                                public void onClick(Dialog dialog, boolean confirm) {
                                    if (confirm){
                                        try {
                                            // The previous DownloadManager instance is released
                                            // first; if that throws, the error is printed and the
                                            // new download is still set up.
                                            DownloadManager.getInstance().release();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        // Saves the file as zpzy.apk in an AppUpdate folder under
                                        // external storage, fetched from the url taken from the
                                        // response.
                                        DownloadManager.getInstance(MainActivity.this)
                                                .setApkName("zpzy.apk")
                                                .setApkUrl(url)
                                                .setDownloadPath(Environment.getExternalStorageDirectory() + "/AppUpdate")
                                                .setSmallIcon(R.mipmap.ic_launcher)
                                                .download();
                                        // Dismissed only after the download has started; this
                                        // listener does nothing on cancel.
                                        dialog.dismiss();
                                    }
                                }
                            }).setTitle("提示信息").show();
                        }


                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;

                case 2:
                    //失败信息的提示
                    ToastUtil.toast(MainActivity.this, msg.obj.toString());
                    break;

                case 4:
                    ToastUtil.toast(MainActivity.this, "请求出错，请联系状元平台！");
                    break;

                case 5:
                    ToastUtil.toast(MainActivity.this, "网络异常");
                    break;

            }

        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        finish();
    }
}
