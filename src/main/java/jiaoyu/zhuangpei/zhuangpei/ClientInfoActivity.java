/*
 * Shows and edits the signed-in user's profile and avatar. Each onResume fetches the profile
 * through MvpPresenter. showData unpacks the response envelope and posts a message to handler,
 * which either fills every ItemView or, when the static FLAG marks a pending grade (1) or sex (9)
 * edit, shows the value kept in text. Text fields open UpdateInfoActivity, while grade and sex use
 * wheel dialogs whose callbacks post an update request. The avatar path runs from the option
 * dialog through camera or gallery and a 480x480 crop, then a Qiniu upload using the token and
 * base URL that ImgUrlPresenter delivered through getImgUrl, and ends by handing the new image URL
 * to ImgUpdatePresenter.
 */
package jiaoyu.zhuangpei.zhuangpei;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.longsh.optionframelibrary.OptionBottomDialog;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jiaoyu.zhuangpei.zhuangpei.ItemView.ItemView;
import jiaoyu.zhuangpei.zhuangpei.ItemView.LoadingDialog;
import jiaoyu.zhuangpei.zhuangpei.Presenter.ImgUpdatePresenter;
import jiaoyu.zhuangpei.zhuangpei.Presenter.ImgUrlPresenter;
import jiaoyu.zhuangpei.zhuangpei.Presenter.MvpPresenter;
import jiaoyu.zhuangpei.zhuangpei.utli.Base64Utli;
import jiaoyu.zhuangpei.zhuangpei.utli.HttpStaticUtils;
import jiaoyu.zhuangpei.zhuangpei.utli.HttpUtils;
import jiaoyu.zhuangpei.zhuangpei.utli.ImgUtli;
import jiaoyu.zhuangpei.zhuangpei.utli.PhotoUtils;
import jiaoyu.zhuangpei.zhuangpei.utli.SharedPreferencesUtils;
import jiaoyu.zhuangpei.zhuangpei.utli.ToastUtil;
import jiaoyu.zhuangpei.zhuangpei.view.ImgUpdatelView;
import jiaoyu.zhuangpei.zhuangpei.view.ImgUrlView;
import jiaoyu.zhuangpei.zhuangpei.view.MvpView;
import jiaoyu.zhuangpei.zhuangpei.wheel_widget.HeightWheelDialog;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ClientInfoActivity extends AppCompatActivity implements MvpView, ImgUrlView, ImgUpdatelView {

    /**
     * Static and shared by the dialog callbacks and handler to tell which request the next success
     * answers: 0 is a profile load, 1 a grade update, 9 a sex update. The handler resets it to 0
     * after applying an update, and initInfo resets it before each load.
     */
    public  static int FLAG = 0;
    private ImageView head_portrait_img;
    private RelativeLayout head_portrait_wap;
    private MvpPresenter presenter;
    private ItemView usename, nic, name, sex1, school, nainji, congzhi,email;
    private ImageView back_gr;
    private LoadingDialog dialog;

    private HeightWheelDialog mHeight_Dialog;
    private HeightWheelDialog.HeightWheelDialogcallback mCallback_height; //年级选择回调

    private jiaoyu.zhuangpei.zhuangpei.wheel_widget_sex.HeightWheelDialog mHeight_DialogSex;
    private jiaoyu.zhuangpei.zhuangpei.wheel_widget_sex.HeightWheelDialog.HeightWheelDialogcallback mCallback_heightSex; //性别选择回调

    /**
     * Value last picked in the grade or sex wheel, kept so handler can show it once the server
     * confirms the update.
     */
    private String text;

    /**
     * Attached to the avatar image; builds a two-entry bottom dialog on each tap, where position 0
     * takes a photo and position 1 picks from the gallery.
     */
    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            List<String> list = new ArrayList<String>();
            list.add("拍照");
            list.add("从相册选择");
            final OptionBottomDialog optionBottomDialog = new OptionBottomDialog(ClientInfoActivity.this, list);
            optionBottomDialog.setItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Camera permission is checked before either choice, so the gallery entry also
                    // needs it; when it is missing this tap only requests it and runs neither
                    // action, and the user has to choose again.
                    if (ActivityCompat.checkSelfPermission(ClientInfoActivity.this,
                            Manifest.permission.CAMERA)
                            != PackageManager.PERMISSION_GRANTED) {
                        // True when the user has refused before, so a confirm dialog is shown
                        // first and the request is made only from its positive button.
                        if (ActivityCompat.shouldShowRequestPermissionRationale(ClientInfoActivity.this,
                                Manifest.permission.CAMERA)) {
                            new AlertDialog.Builder(ClientInfoActivity.this)
                                    .setTitle("请求获取权限")
                                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            ActivityCompat.requestPermissions(ClientInfoActivity.this,
                                                    new String[]{Manifest.permission.CAMERA, }, REQUEST_EXTERNAL_STORAGE);
                                        }
                                    })
                                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                        }
                                    })
                                    .create()
                                    .show();
                        } else {
                            ActivityCompat.requestPermissions(ClientInfoActivity.this,
                                    new String[]{Manifest.permission.CAMERA}, REQUEST_EXTERNAL_STORAGE);
                        }
                    } else {
                        switch (position) {
                            case 0:
                                takePhoto();
                                break;
                            case 1:
                                getPhoto();
                                break;
                            default:
                                // Any position other than the two listed entries only closes the
                                // dialog.
                                optionBottomDialog.dismiss();
                                break;
                        }
                    }
                }
            });
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_client_info);

        head_portrait_wap =  (RelativeLayout)findViewById(R.id.head_portrait_wap);
        back_gr = (ImageView) findViewById(R.id.back_gr);
        nic = (ItemView) findViewById(R.id.nic);
        usename = (ItemView) findViewById(R.id.usename);
        congzhi = (ItemView) findViewById(R.id.congzhi);
        name = (ItemView) findViewById(R.id.name);
        school = (ItemView) findViewById(R.id.school);
        nainji = (ItemView)findViewById(R.id.nainji);
        email = (ItemView) findViewById(R.id.email);
        sex1 = (ItemView)findViewById(R.id.sex1);
        head_portrait_img = (ImageView)findViewById(R.id.head_portrait_img);
        //点击图片跳转拍照与相册选择
        head_portrait_img.setOnClickListener(onClickListener);

        // One MvpPresenter serves the profile load and both field updates, so the shared FLAG is
        // what separates their responses in handler.
        dialog = new LoadingDialog(ClientInfoActivity.this,"玩命加载中...");
        presenter = new MvpPresenter(this);
        imgUrlPresenter = new ImgUrlPresenter(this,this);
        getImgUrlPresenter = new ImgUpdatePresenter(this,this);
        // Asks for the upload credentials; they arrive through getImgUrl, and until then
        // Qiniutoken and qiniuUrl stay null.
        imgUrlPresenter.GetImgInfo();


        //返回
        back_gr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClientInfoActivity.this.finish();
            }
        });

        head_portrait_wap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });


        sex1.setItemClickListener(new ItemView.itemClickListener() {
            @Override
            public void itemClick(String ItemView) {
                height_Dialog_DisplaySex();
            }
        });
        usename.setItemClickListener(new ItemView.itemClickListener() {
            @Override
            public void itemClick(String ItemView) {

            }
        });

        // Grade callback: FLAG is set to 1 before the request so the success message updates the
        // grade row instead of being parsed as profile data; it posts phone, field GRADE and the
        // picked value to the update endpoint.
        mCallback_height = new HeightWheelDialog.HeightWheelDialogcallback() {
            @Override
            public void dialogdo(String value ,Dialog dialog) {
                FLAG = 1;

                String token= (String)SharedPreferencesUtils.getParam(ClientInfoActivity.this, "token", "");
                String phone= (String)SharedPreferencesUtils.getParam(ClientInfoActivity.this , "phone", "");
                Map<String,String> params=new HashMap<String, String>();
                // The stored session token is copied into the static HttpUtils.token before each
                // request, and the stored phone identifies the user in the parameters.
                HttpUtils.token=token;
                params.put("phone",phone);
                params.put("field","GRADE");
                params.put("info",value);

                text = value;
                String url=HttpStaticUtils.HTPP+HttpStaticUtils.UPFATEUSERINDF;
                presenter.getData(url,params);
            }
        };
        // Sex callback, the same flow as grade but with FLAG 9 and field SEX, so handler writes
        // the result into sex1.
        mCallback_heightSex = new jiaoyu.zhuangpei.zhuangpei.wheel_widget_sex.HeightWheelDialog.HeightWheelDialogcallback() {
            @Override
            public void dialogdo(String value ,Dialog dialog) {
                FLAG = 9;

                String token= (String)SharedPreferencesUtils.getParam(ClientInfoActivity.this, "token", "");
                String phone= (String)SharedPreferencesUtils.getParam(ClientInfoActivity.this , "phone", "");
                Map<String,String> params=new HashMap<String, String>();
                HttpUtils.token=token;
                params.put("phone",phone);
                params.put("field","SEX");
                params.put("info",value);

                text = value;
                String url=HttpStaticUtils.HTPP+HttpStaticUtils.UPFATEUSERINDF;
                presenter.getData(url,params);
            }
        };

        nainji.setItemClickListener(new ItemView.itemClickListener() {
            @Override
            public void itemClick(String ItemView) {
                final List<String> list= new ArrayList<String>();
                height_Dialog_Display();
            }
        });

        //邮箱
        email.setItemClickListener(new ItemView.itemClickListener() {
            @Override
            public void itemClick(String ItemView) {
                // Each text field opens UpdateInfoActivity with a key (email, school, name or nc)
                // and the value now shown; coming back runs onResume, which reloads the profile.
                Intent intent = new Intent(ClientInfoActivity.this,UpdateInfoActivity.class);
                intent.putExtra("flag","email");
                intent.putExtra("info",email.getRightDesc());
                startActivity(intent);
            }
        });
        //学校
        school.setItemClickListener(new ItemView.itemClickListener() {
            @Override
            public void itemClick(String ItemView) {
                Intent intent = new Intent(ClientInfoActivity.this,UpdateInfoActivity.class);
                intent.putExtra("flag","school");
                intent.putExtra("info",school.getRightDesc());
                startActivity(intent);
            }
        });
        //姓名
        name.setItemClickListener(new ItemView.itemClickListener() {
            @Override
            public void itemClick(String ItemView) {
                Intent intent = new Intent(ClientInfoActivity.this,UpdateInfoActivity.class);
                intent.putExtra("flag","name");
                intent.putExtra("info",name.getRightDesc());
                startActivity(intent);
            }
        });
        //重置密码
        congzhi.setItemClickListener(new ItemView.itemClickListener() {
            @Override
            public void itemClick(String ItemView) {
                Intent intent = new Intent(ClientInfoActivity.this,ResetPassActivity.class);
                startActivity(intent);
            }
        });
        //昵称
        nic.setItemClickListener(new ItemView.itemClickListener() {
            @Override
            public void itemClick(String ItemView) {
                Intent intent = new Intent(ClientInfoActivity.this,UpdateInfoActivity.class);
                intent.putExtra("flag","nc");
                intent.putExtra("info",nic.getRightDesc());
                startActivity(intent);
            }
        });
    }

    /**
     * Created on the main thread, so every branch runs there and can touch views. what 1 is
     * success, 2 carries the server's explain text, 4 is a request failure and 5 a network error;
     * other what values match no case and do nothing.
     */
    public Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case 1:
                    // FLAG 1 or 9 means this success answers a field update, so the picked text is
                    // shown directly and data is not parsed.
                    if (FLAG==1){
                        ToastUtil.toast(ClientInfoActivity.this,"修改成功！");
                        FLAG = 0;
                        nainji.setRightDesc(text);
                    }else if(FLAG==9){
                        ToastUtil.toast(ClientInfoActivity.this,"修改成功！");
                        FLAG = 0;
                        sex1.setRightDesc(text);
                    }else {
                        // data is expected as a JSON array whose first element is the user object,
                        // e.g. [{"username":...}]; getString(0) yields that object's text, which
                        // is parsed again.
                        String info= (String)msg.obj;
                        try {
                            JSONArray jsonArray = new JSONArray(info);
                            String obj = jsonArray.getString(0);
                            JSONObject userOnj = new JSONObject(obj);
                            // getString throws when a key is absent, so a missing username,
                            // nickname, school, name, grade, emall or sex skips every field after
                            // it through the catch below.
                            userOnj.getString("username");

                            //昵称
                            String nickname = userOnj.getString("nickname");
                            // A field counts as empty when it is null, has zero length, or is the
                            // text "null" (what getString yields for a JSON null); empty nickname
                            // falls back to the platform name, the other fields below to 暂无.
                            if (nickname == null || nickname.length() == 0 || "null".equals(nickname)) {
                                nic.setRightDesc("状元平台");
                            } else {
                                nic.setRightDesc(userOnj.getString("nickname"));
                            }
                            //学校
                            String school1 = userOnj.getString("school");
                            if (school1 == null || school1.length() == 0 || "null".equals(school1)) {
                                school.setRightDesc("暂无");
                            } else {
                                school.setRightDesc(userOnj.getString("school"));
                            }
                            //头像
                            try {
                                String userhead = userOnj.getString("imginfo");
                                if (userhead == null || userhead.length() == 0 || "null".equals(userhead)) {
                                    Glide.with(ClientInfoActivity.this)
                                            .load(R.mipmap.tx)
                                            .bitmapTransform(new CropCircleTransformation(ClientInfoActivity.this))
                                            .into(head_portrait_img);
                                } else {
                                    Glide.with(ClientInfoActivity.this)
                                            .load(userOnj.getString("imginfo"))
                                            .bitmapTransform(new CropCircleTransformation(ClientInfoActivity.this))
                                            .into(head_portrait_img);
                                }
                            } catch (Exception ex) {
                                Glide.with(ClientInfoActivity.this)
                                        .load(R.mipmap.tx)
                                        .bitmapTransform(new CropCircleTransformation(ClientInfoActivity.this))
                                        .into(head_portrait_img);
                            }
                            //账号
                            String username = userOnj.getString("username");
                            if (username == null || username.length() == 0 || "null".equals(username)) {
                                usename.setRightDesc("暂无");
                            } else {
                                usename.setRightDesc(userOnj.getString("username"));
                            }
                            //姓名
                            String uname = userOnj.getString("name");
                            if (uname == null || uname.length() == 0 || "null".equals(uname)) {
                                name.setRightDesc("暂无");
                            } else {
                                name.setRightDesc(userOnj.getString("name"));
                            }
                            //年级
                            String grade = userOnj.getString("grade");
                            if (grade == null || grade.length() == 0 || "null".equals(grade)) {
                                nainji.setRightDesc("暂无");
                            } else {
                                nainji.setRightDesc(userOnj.getString("grade"));
                            }
                            //邮箱
                            String emall = userOnj.getString("emall");
                            if (emall == null || emall.length() == 0 || "null".equals(emall)) {
                                email.setRightDesc("暂无");
                            } else {
                                email.setRightDesc(userOnj.getString("emall"));
                            }
                            //性别
                            sex1.setRightDesc(userOnj.getString("sex"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                break;
                case 2:
                    ToastUtil.toast(ClientInfoActivity.this,msg.obj.toString());
                break;
                case 4:
                    ToastUtil.toast(ClientInfoActivity.this,"请求出错，请联系状元平台！");
                    break;
                case 5:
                    ToastUtil.toast(ClientInfoActivity.this,"网络异常");
                    break;
            }
        }
    };

    /**
     * Resets FLAG so the next success is parsed as profile data, then posts the phone to the
     * member info endpoint.
     */
    private void initInfo(){
        FLAG = 0;
        String token= (String)SharedPreferencesUtils.getParam(ClientInfoActivity.this, "token", "");
        String phone= (String)SharedPreferencesUtils.getParam(ClientInfoActivity.this , "phone", "");
        Map<String,String> params=new HashMap<String, String>();
        HttpUtils.token=token;
        params.put("phone",phone);
        String url=HttpStaticUtils.HTPP+HttpStaticUtils.VIPINFO;
        presenter.getData(url,params);
    }

    //年级选择
    public void height_Dialog_Display()
    {
        // The grade wheel is built once and reused; the callback is set again before every show.
        if(mHeight_Dialog==null)
        {
            mHeight_Dialog = new HeightWheelDialog(ClientInfoActivity.this,getWindowManager());
            mHeight_Dialog.setCanceledOnTouchOutside();
        }
        mHeight_Dialog.setDialogCallback(mCallback_height);
        mHeight_Dialog.show();
    }

    public void height_Dialog_DisplaySex()
    {
        // Same lazy create-and-reuse for the sex wheel, which is a separate dialog class.
        if(mHeight_DialogSex==null)
        {
            mHeight_DialogSex = new jiaoyu.zhuangpei.zhuangpei.wheel_widget_sex.HeightWheelDialog(ClientInfoActivity.this,getWindowManager());
            mHeight_DialogSex.setCanceledOnTouchOutside();
        }
        mHeight_DialogSex.setDialogCallback(mCallback_heightSex);
        mHeight_DialogSex.show();
    }

    @Override
    public void showLoading() {
        // what 8 (and 9 in hideLoading) has no case in handler, so these posts have no visible
        // effect there.
        Message message = Message.obtain();
        message.what=8;
        handler.sendMessage(message);
    }

    @Override
    public void hideLoading() {
        Message message = Message.obtain();
        message.what=9;
        handler.sendMessage(message);
    }

    @Override
    public void showData(String jsonString) {
        Log.i("dadadaiu",jsonString);
        try {
            JSONObject jsonObject = new JSONObject(jsonString);
            String result = jsonObject.getString("result");
            String explain = jsonObject.getString("explain");
            String data = jsonObject.getString("data");
            if ("10000".equals(result)){
                Message message = Message.obtain();
                message.what=1;
                message.obj=data;
                handler.sendMessage(message);
            }else {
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
    public void showFailureMessage(String o) {
        Message message = Message.obtain();
        message.what=4;
        handler.sendMessage(message);
    }

    @Override
    public void showErrorMessage() {
        Message message = Message.obtain();
        message.what=5;
        handler.sendMessage(message);
    }

    @Override
    public void exitInfo() {
        Intent intent = new Intent(ClientInfoActivity.this,LoginActivity.class);
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();


        // Reloading here also refreshes the fields after returning from UpdateInfoActivity, the
        // camera, the gallery or the crop screen.
        initInfo();
    }

    /**
     * Request codes 0xa0, 0xa1 and 0xa2 (160, 161, 162) let onActivityResult tell gallery, camera
     * and crop results apart.
     */
    private static final int CODE_GALLERY_REQUEST = 0xa0;
    private static final int CODE_CAMERA_REQUEST = 0xa1;
    private static final int CODE_RESULT_REQUEST = 0xa2;
    /**
     * Used as the request code for both the camera and the storage permission requests.
     */
    private static final int REQUEST_EXTERNAL_STORAGE = 1;

    private static String[] PERMISSIONS_STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };


    private Uri imageUri;
    private Uri cropImageUri;
    /**
     * Fixed files at the external storage root: the camera writes photo.jpg and the crop writes
     * crop_photo.jpg, so each capture overwrites the previous one.
     */
    private File fileUri = new File(Environment.getExternalStorageDirectory().getPath() + "/photo.jpg");
    private File fileCropUri = new File(Environment.getExternalStorageDirectory().getPath() + "/crop_photo.jpg");

    /**
     * The storage request is asynchronous and not waited for, so the capture proceeds at once.
     * From API 24 a file Uri handed to another app is rejected, so a content Uri is made through
     * FileProvider, whose authority must match the provider declared in the manifest.
     */
    public void takePhoto(){
        myPermission();
       // 执行拍照前，应该先判断SD卡是否存在
       if (hasSdcard()){
           imageUri = Uri.fromFile(fileUri);
           //通过FileProvider创建一个content类型的Uri
           if (Build.VERSION.SDK_INT>=24){
               imageUri = FileProvider.getUriForFile(ClientInfoActivity.this, "com.MainActivity.provider", fileUri);
           }
           PhotoUtils.takePicture(ClientInfoActivity.this, imageUri, CODE_CAMERA_REQUEST);
       }else {
           Toast.makeText(ClientInfoActivity.this,"设备没有SD卡！",Toast.LENGTH_SHORT).show();
           Log.e("asd", "设备没有SD卡");
       }
   }
   /**
    * Requests both read and write storage permission when write is not yet granted; the result
    * arrives later and is not awaited.
    */
   public void myPermission(){
       if (ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
               != PackageManager.PERMISSION_GRANTED) {
           ActivityCompat.requestPermissions(this, PERMISSIONS_STORAGE, REQUEST_EXTERNAL_STORAGE);
       }
   }

    public void getPhoto(){
        // As with takePhoto, the picker opens without waiting for the permission answer.
        myPermission();
        PhotoUtils.openPic(ClientInfoActivity.this, CODE_GALLERY_REQUEST);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results returned with RESULT_OK are handled; a cancelled camera, picker or crop
        // leaves the avatar unchanged.
        if (resultCode == Activity.RESULT_OK){
            switch (requestCode){
                case CODE_CAMERA_REQUEST:
                    // Camera result: the photo written to imageUri is cropped to a 1:1 square of
                    // 480x480 into crop_photo.jpg, and that result comes back as
                    // CODE_RESULT_REQUEST.
                    cropImageUri = Uri.fromFile(fileCropUri);
                    PhotoUtils.cropImageUri(ClientInfoActivity.this, imageUri, cropImageUri, 1, 1, 480, 480, CODE_RESULT_REQUEST);
                    break;
                case CODE_GALLERY_REQUEST:
                    if (hasSdcard()){
                        cropImageUri = Uri.fromFile(fileCropUri);
                        // The picked item is turned into a file path and then a Uri; from API 24
                        // it is wrapped through FileProvider again before being handed to the crop
                        // screen.
                        Uri newUri = Uri.parse(PhotoUtils.getPath(ClientInfoActivity.this, data.getData()));
                        if (Build.VERSION.SDK_INT>=24){
                            newUri = FileProvider.getUriForFile(ClientInfoActivity.this, "com.MainActivity.provider", new File(newUri.getPath()));
                        }
                        PhotoUtils.cropImageUri(ClientInfoActivity.this, newUri, cropImageUri, 1, 1, 480, 480, CODE_RESULT_REQUEST);
                    }else {
                        Toast.makeText(ClientInfoActivity.this,"设备没有SD卡!",Toast.LENGTH_SHORT).show();
                    }
                    break;
                case CODE_RESULT_REQUEST:
                    // The bitmap is decoded only to check that the crop produced an image; the
                    // upload itself reads the file at its absolute path.
                    Bitmap bitmap = PhotoUtils.getBitmapFromUri(cropImageUri, ClientInfoActivity.this);
                    String string = ImgUtli.getImageAbsolutePath(ClientInfoActivity.this, cropImageUri);

                    Log.i("stringd",string);

                    if (bitmap != null){

                        Configuration config=new Configuration.Builder()
                                .chunkSize(512*1024)
                                .putThreshhold(1024*1024)
                                .connectTimeout(10)
                                .useHttps(true)
                                .responseTimeout(60)
                                .build();
                        // Uploads with the token and base URL delivered by getImgUrl, so it relies
                        // on that callback having arrived first.
                        uploadImageToQiniu(string,Qiniutoken,qiniuUrl);

                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * True only for MEDIA_MOUNTED; a read-only or absent card counts as no card.
     */
    public static boolean hasSdcard(){
        String state = Environment.getExternalStorageState();
        if (state.equals(Environment.MEDIA_MOUNTED)){
            return true;
        }else {
            return false;
        }
    }

    private ImgUrlPresenter imgUrlPresenter;
    private ImgUpdatePresenter getImgUrlPresenter;

    private String Qiniutoken;

    private String qiniuUrl;

    @Override
    public void getImgUrl(String token,String qiniuUrl) {
        Qiniutoken = Base64Utli.setDecrypt(token);
        this.qiniuUrl = qiniuUrl;
    }

    //上传至七牛云
    private void uploadImageToQiniu(String path,String token,String qiniuUrl){
        // The object key is myportrait followed by a 14-digit timestamp to the second, so two
        // uploads within the same second would share a key.
        UploadManager uploadManager = new UploadManager();
        SimpleDateFormat date = new SimpleDateFormat("yyyyMMddHHmmss");
        final String fileName = date.format(new Date());
        final String qiniuUrl2 = qiniuUrl;
        uploadManager.put(path, "myportrait" + fileName, token, new UpCompletionHandler() {
            @Override
            public void complete(String key, ResponseInfo info, JSONObject response) {
                // On success the public link qiniuUrl/key is sent to ImgUpdatePresenter to be
                // saved and is loaded into the avatar at once without waiting for that save; on
                // failure Update("2") shows the failure toast.
                if (info.isOK()) {
                    getImgUrlPresenter.GetImgInfo(qiniuUrl2 + "/" +key);

                    Glide.with(ClientInfoActivity.this)
                            .load(qiniuUrl2 + "/" +key)
                            .bitmapTransform(new CropCircleTransformation(ClientInfoActivity.this))
                            .into(head_portrait_img);
                } else {
                    Log.i("ResponseInfoqi", "失败");
                    Update("2");
                }
            }
        }, null);
    }

    @Override
    public void Update(String flag) {

        if("1".equalsIgnoreCase(flag)){
            ToastUtil.toast(this,"上传成功");
        }else {
            ToastUtil.toast(this,"上传失败");
        }
    }
}
