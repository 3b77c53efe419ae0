/*
 * Settings screen that turns each row into an action: opening contacts or an info web page, rating
 * the app in a store, clearing the cache after a confirm dialog, logging out, and checking for an
 * app update. The update check starts in getInitData, which hands a request to the presenter built
 * with this activity as its view. Each MvpView callback below posts a Message, and the shared
 * handler switches on its what code to do the UI work. showData unwraps the response envelope and
 * passes the inner data to case 1, which compares versions and, on confirm, starts the download
 * manager. mVersion_name and url are written in case 1 and read later inside the dialog's confirm
 * callback.
 */
package jiaoyu.zhuangpei.zhuangpei;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.azhon.appupdate.manager.DownloadManager;

import java.util.HashMap;

import jiaoyu.zhuangpei.zhuangpei.ItemView.CommomDialog;
import jiaoyu.zhuangpei.zhuangpei.ItemView.ItemView;
import jiaoyu.zhuangpei.zhuangpei.Presenter.MvpPresenter;
import jiaoyu.zhuangpei.zhuangpei.utli.CleanDataUtils;
import jiaoyu.zhuangpei.zhuangpei.utli.HttpStaticUtils;
import jiaoyu.zhuangpei.zhuangpei.utli.PhoneUtlil;
import jiaoyu.zhuangpei.zhuangpei.utli.SharedPreferencesUtils;
import jiaoyu.zhuangpei.zhuangpei.utli.ToastUtil;
import jiaoyu.zhuangpei.zhuangpei.utli.Tools;
import jiaoyu.zhuangpei.zhuangpei.view.MvpView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SetActivity extends AppCompatActivity implements View.OnClickListener, MvpView {
    /**
     * Setting rows; onCreate gives each one a listener.
     */
    private ItemView lianxi,pingjia,xie,banben,huanc;
    private ImageView banck;
    private LinearLayout outlogin;
    ProgressDialog progressDialog;
    MvpPresenter presenter;
    private Dialog mDownloadDialog;
    /**
     * 进度条
     */
    private ProgressBar mProgressBar;
    /**
     * 当前进度
     */
    private int mProgress;
    private String mSavePath;
    private boolean mIsCancel = false;

    /**
     * Request code used by both permission requests in this class.
     */
    private static final int REQUEST_EXTERNAL_STORAGE = 1;
    /**
     * Requested together by verifyStoragePermissions when write access is missing.
     */
    private static String[] PERMISSIONS_STORAGE = {
            "android.permission.READ_EXTERNAL_STORAGE",
            "android.permission.WRITE_EXTERNAL_STORAGE" };

    /**
     * Set from the latest update response in handler case 1. url is read only when the user
     * confirms the update dialog, so it holds the URL from that response.
     */
    private String mVersion_name="",url="";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set);
        lianxi= (ItemView) findViewById(R.id.lianxiren);
        huanc= (ItemView) findViewById(R.id.huanc);
        pingjia= (ItemView) findViewById(R.id.pingjia);
        xie= (ItemView) findViewById(R.id.xie);
        banben= (ItemView) findViewById(R.id.banben);
        outlogin= (LinearLayout) findViewById(R.id.outlogin);
        banck= (ImageView) findViewById(R.id.banck);
        lianxi.setOnClickListener(this);
        huanc.setOnClickListener(this);
        pingjia.setOnClickListener(this);
        banben.setOnClickListener(this);
        // outlogin's listener set here is replaced by the anonymous one below, and onClick handles
        // only banck.
        outlogin.setOnClickListener(this);
        banck.setOnClickListener(this);
        progressDialog=new ProgressDialog(SetActivity.this);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("正在加载数据");
        presenter=new MvpPresenter(this);

        // Both labels share one try, so if the cache size lookup throws, the version label is left
        // unset too.
        try {
            huanc.setRightDesc(CleanDataUtils.getTotalCacheSize(SetActivity.this));
            banben.setRightDesc("V"+PhoneUtlil.getAppVersionName(SetActivity.this));
        } catch (Exception e) {
            e.printStackTrace();
        }
        lianxi.setItemClickListener(new ItemView.itemClickListener() {
            @Override
            public void itemClick(String item) {
                Intent intent=new Intent(SetActivity.this,LianxiRenActivity.class);
                startActivity(intent);
            }
        });
        // Logout writes empty strings over the stored token and phone, opens login, and finishes
        // so Back does not return here.
        outlogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(SetActivity.this,LoginActivity.class);
                startActivity(intent);
                SharedPreferencesUtils.setParam(SetActivity.this,"token", "");
                SharedPreferencesUtils.setParam(SetActivity.this,"phone", "");
                finish();
            }
        });
        xie.setItemClickListener(new ItemView.itemClickListener() {
            @Override
            public void itemClick(String item) {

                Intent intent=new Intent(SetActivity.this,WebInfoActivity.class);
                startActivity(intent);
            }
        });
        banben.setItemClickListener(new ItemView.itemClickListener() {
            @Override
            public void itemClick(String item) {
                // The check runs only if write storage is already granted. Otherwise it asks for
                // the permission and shows a toast. No permission-result handler here starts the
                // check, so the user taps the row again after granting.
                int permissionCheck = ContextCompat.checkSelfPermission(SetActivity.this,android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
                if (permissionCheck!= PackageManager.PERMISSION_GRANTED){
                    ActivityCompat.requestPermissions(SetActivity.this,new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE},REQUEST_EXTERNAL_STORAGE);
                    Toast.makeText(SetActivity.this,"请允许权限进行下载安装",Toast.LENGTH_SHORT).show();
                }else {
                    getInitData();
                }
            }
        });
        huanc.setItemClickListener(new ItemView.itemClickListener() {
            @Override
            public void itemClick(String item) {
                // On confirm the cache is cleared and the size label is recomputed. The dialog is
                // dismissed even if either step throws.
                new cn.pedant.SweetAlert.SweetAlertDialog(SetActivity.this, SweetAlertDialog.WARNING_TYPE)
                        .setTitleText("提示信息")
                        .setContentText("您确定需要清除缓存吗?")
                        .setConfirmText("确定")
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                try {
                                    CleanDataUtils.clearAllCache(SetActivity.this);
                                    huanc.setRightDesc(CleanDataUtils.getTotalCacheSize(SetActivity.this));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                sweetAlertDialog.dismissWithAnimation();
                            }
                        })
                        .show();

            }
        });
        pingjia.setItemClickListener(new ItemView.itemClickListener() {
            @Override
            public void itemClick(String item) {
                try {
                    //跳转应用市场
                    Uri uri = Uri.parse("market://details?id=" + getPackageName());
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                } catch (Exception e) {
                    Toast.makeText(SetActivity.this, "您的手机没有安装Android应用市场", Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * 申请存储权限
     * @param activity
     */
    public static void verifyStoragePermissions(Activity activity) {
        // Static helper that requests both read and write storage, but only when write access is
        // missing; any exception is printed.
        try {
            //检测是否有写的权限
            int permission = ActivityCompat.checkSelfPermission(activity, "android.permission.WRITE_EXTERNAL_STORAGE");
            if (permission != PackageManager.PERMISSION_GRANTED) {
                // 没有写的权限，去申请写的权限，会弹出对话框
                ActivityCompat.requestPermissions(activity, PERMISSIONS_STORAGE, REQUEST_EXTERNAL_STORAGE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void getInitData() {
        // The request carries no parameters; the URL is the base plus the apkUpdate path, and
        // results come back through the MvpView callbacks.
        HashMap<String,String> params=new HashMap<>();
        String httpUrl= HttpStaticUtils.HTPP+ HttpStaticUtils.apkUpdate;
        presenter.getData(httpUrl,params);

    }

    /**
     * Created in a field initializer, so it is bound to the main looper and all UI changes from
     * the callbacks run there. Codes: 1 update data, 2 server explain text, 4 request failure, 5
     * network error, 8 show loading, 9 hide loading.
     */
    public Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case 1:

                    String info= (String) msg.obj;

                    try {
                        // Expects a JSON array whose first element is an object with versionCode,
                        // url, updateMessage, isForced and apkinfo. A missing key throws
                        // JSONException, which is printed, and nothing is shown.
                        JSONArray array=new JSONArray(info);

                        JSONObject jsonObject=new JSONObject(array.getString(0));
                         mVersion_name=jsonObject.getString("versionCode");
                         url=jsonObject.getString("url");
                        String updateMessage=jsonObject.getString("updateMessage");
                        String isForced=jsonObject.getString("isForced");
                        String apkinfo=jsonObject.getString("apkinfo");

                        // Stays null if the lookup throws, and is passed to isNewer as is.
                        String vername = null;
                        try {
                            vername = Tools.getVersionName(SetActivity.this);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // The dialog appears only when Tools.isNewer(server versionCode, installed
                        // name) returns true. Otherwise a "no upgrade" toast is shown.
                        if (Tools.isNewer(mVersion_name, vername)){
                            new CommomDialog(SetActivity.this, R.style.dialog1, updateMessage, new CommomDialog.OnCloseListener() {
                                @Override
                                public void onClick(Dialog dialog, boolean confirmed) {
                                    if (confirmed){

                                        //取消之前的更新
                                        try {
                                            // Releases any earlier download manager before a new
                                            // one is set up. The exception is swallowed so a
                                            // release failure does not block the download.
                                            DownloadManager.getInstance().release();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }

                                        // Saves the file as zpzy.apk in AppUpdate on external
                                        // storage, fetching it from the url captured from this
                                        // response.
                                        DownloadManager.getInstance(SetActivity.this) .setApkName("zpzy.apk")
                                                .setApkUrl(url)
                                                .setDownloadPath(Environment.getExternalStorageDirectory() + "/AppUpdate")
                                                .setSmallIcon(R.mipmap.ic_launcher)
                                                .download();
                                        dialog.dismiss();
                                    }
                                }
                            }).setTitle("提示信息").show();
                        }else {
                            ToastUtil.toast(SetActivity.this,"暂无版本升级");

                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    break;
                case 2:
                    // Shows the server's explain text passed by showData.
                    ToastUtil.toast(SetActivity.this,msg.obj.toString());
                    break;
                case 4:
                    ToastUtil.toast(SetActivity.this,"请求出错，请联系状元平台！");
                    break;
                case 5:
                    ToastUtil.toast(SetActivity.this,"网络异常");
                    break;
                case 8:
                    // The isShowing checks mean repeated 8 or 9 messages neither stack dialogs nor
                    // dismiss one that is not showing.
                    if (!progressDialog.isShowing()){
                        progressDialog.show();
                    }
                    break;
                case 9:
                    if (progressDialog.isShowing()){
                        progressDialog.dismiss();
                    }
                    break;
            }
        }
    };
    @Override
    public void onClick(View v) {
        // Only the back image is handled here; the rows use their own item listeners.
        switch (v.getId()){
            case R.id.banck:
                finish();
                break;
        }
    }

    @Override
    public void showLoading() {
        // Message.obtain takes a message from the shared pool rather than allocating a new one.
        Message message=Message.obtain();
        message.what=8;
        handler.sendMessage(message);
    }

    @Override
    public void hideLoading() {
        Message message=Message.obtain();
        message.what=9;
        handler.sendMessage(message);
    }

    @Override
    public void showData(String data) {
        Log.i("iggggg",data);
        try {
            // Envelope fields result, explain and data are all required. With result "10000", data
            // goes to case 1. Any other value, e.g. "10001", sends explain to case 2 as a toast. A
            // parse failure is only printed.
            JSONObject jsonObject=new JSONObject(data);
            String result=jsonObject.getString("result");
            String explain=jsonObject.getString("explain");
            String resultData=jsonObject.getString("data");
            if ("10000".equals(result)){
                //获取成功
                Message message=Message.obtain();
                message.what=1;
                message.obj=resultData;
                handler.sendMessage(message);
            }else {
                //返回错误
                Message message=Message.obtain();
                message.what=2;
                message.obj=explain;
                handler.sendMessage(message);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void showFailureMessage(String error) {
        // The error text is not passed on; case 4 shows a fixed message.
        Message message=Message.obtain();
        message.what=4;
        handler.sendMessage(message);
    }

    @Override
    public void showErrorMessage() {
        // Case 5 shows a fixed network-error toast.
        Message message=Message.obtain();
        message.what=5;
        handler.sendMessage(message);
    }



    @Override
    public void exitInfo() {
        // Opens login without clearing the stored token and phone or finishing this screen, unlike
        // the logout row.
        startActivity(new Intent(SetActivity.this,LoginActivity.class));

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
