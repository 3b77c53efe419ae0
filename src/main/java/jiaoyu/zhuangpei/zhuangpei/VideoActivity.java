/*
 * Plays one course video in a full-width player, with a two-page pager below it holding course
 * details and course content fragments that get the same video id, play id and type extras.
 * Playback starts from the cover image, the play button or a fragment calling TwoVeodioPaiy.
 * Except for type "3", every start first checks the stored phone and vipinfo preferences. A shared
 * Handler takes messages from the player, the lifecycle and a one-second Timer: code 5 saves the
 * current position as watch history, and code 9 adds one to a seconds counter that is reported
 * when the screen is destroyed. Presenters fetch the video and history records and save them, and
 * the results come back through the view callbacks implemented here.
 */
package jiaoyu.zhuangpei.zhuangpei;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.maning.mnvideoplayerlibrary.listener.OnCompletionListener;
import com.maning.mnvideoplayerlibrary.listener.OnNetChangeListener;
import com.maning.mnvideoplayerlibrary.listener.OnScreenOrientationListener;
import com.maning.mnvideoplayerlibrary.player.MNViderPlayer;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import jiaoyu.zhuangpei.zhuangpei.Presenter.GetViPPresenter;
import jiaoyu.zhuangpei.zhuangpei.Presenter.InitUrlNowPresenter;
import jiaoyu.zhuangpei.zhuangpei.Presenter.InitUrlPresenter;
import jiaoyu.zhuangpei.zhuangpei.Presenter.MPTimePresenter;
import jiaoyu.zhuangpei.zhuangpei.Presenter.VideoHistoryPresenter;
import jiaoyu.zhuangpei.zhuangpei.bean.CourseVideoBean;
import jiaoyu.zhuangpei.zhuangpei.bean.LookHisTory;
import jiaoyu.zhuangpei.zhuangpei.fragment.FunctionCourseContent;
import jiaoyu.zhuangpei.zhuangpei.fragment.FunctionCourseDetails;
import jiaoyu.zhuangpei.zhuangpei.utli.PhoneUtlil;
import jiaoyu.zhuangpei.zhuangpei.utli.SharedPreferencesUtils;
import jiaoyu.zhuangpei.zhuangpei.utli.ToastUtil;
import jiaoyu.zhuangpei.zhuangpei.view.GetVipView;
import jiaoyu.zhuangpei.zhuangpei.view.InitUrlNowView;
import jiaoyu.zhuangpei.zhuangpei.view.InitUrlView;
import jiaoyu.zhuangpei.zhuangpei.view.MpTimeView;
import jiaoyu.zhuangpei.zhuangpei.view.VoideoHistoryView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity that is its own click listener and the view for five presenters. It keeps the playback
 * state (hisTory, palyId, the timer and its guard flag) in fields shared by the click handlers,
 * the callbacks and the Handler.
 */
public class VideoActivity extends AppCompatActivity implements View.OnClickListener, MediaPlayer.OnErrorListener, InitUrlView, VoideoHistoryView, InitUrlNowView, GetVipView, MpTimeView {

    private static final String TAG = "MNViderPlayer";
    private MNViderPlayer mnViderPlayer;
    private ImageView test, back, lay, share;
    private TextView corrseinfo, openvip;
    private LinearLayout line_kecsm, line_kenr, line_text_kcsm, line_dynamic_kcnr, line_courseidatalil, line_void;
    private ViewPager page_course;
    /**
     * Pager pages in tab order: index 0 is the course details fragment and index 1 is the course
     * content fragment. MenuApaper serves its pages from this list.
     */
    List<Fragment> fm_list;
    TextView tv_count_tag;
    private TextView text_kcsm, text_kcnr, login_pd;
    private VideoHistoryPresenter historyPresenter;
    private InitUrlNowPresenter initUrlNowPresenter;
    private InitUrlPresenter initUrlPresenter;
    private GetViPPresenter viPPresenter;
    private MPTimePresenter mpTimePresenter;
    private String img;
    /**
     * flag holds the result of PhoneUtlil.isPhoneBc on the stored phone, and VIPFLAG holds the
     * result of PhoneUtlil.isVip on the stored vipinfo. Both are re-read from preferences before
     * each check and are never cached across calls.
     */
    private boolean flag,VIPFLAG;
    /**
     * History record delivered to getViodo. The cover and play-button clicks read its URL, info
     * and saved position, so it stays null until that callback has run.
     */
    private LookHisTory hisTory;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video);
        // Keeps the display awake while this activity is in front, so the screen does not dim
        // during playback.
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        Intent intent = getIntent();
        // The videoid extra is the key used for every presenter lookup and for each history save.
        // The fragments receive it through the shared bundle below.
        data = intent.getStringExtra("videoid");
        img = intent.getStringExtra("videoimg");
        type = intent.getStringExtra("type");
        playid = intent.getStringExtra("playid");
        mnViderPlayer = (MNViderPlayer) findViewById(R.id.mn_videoplayer);
        test = (ImageView) findViewById(R.id.test);
        lay = (ImageView) findViewById(R.id.lay);
        line_void = (LinearLayout) findViewById(R.id.line_void);
        back = (ImageView) findViewById(R.id.back);
        corrseinfo = (TextView) findViewById(R.id.corrseinfo);
        openvip = (TextView) findViewById(R.id.openvip);
        share = (ImageView) findViewById(R.id.share);
        line_courseidatalil = (LinearLayout) findViewById(R.id.line_courseidatalil);
        line_kecsm = (LinearLayout) findViewById(R.id.line_kecsm);
        line_kenr = (LinearLayout) findViewById(R.id.line_kenr);
        page_course = (ViewPager) findViewById(R.id.page_course);
        text_kcsm = (TextView) findViewById(R.id.text_kcsm);
        line_text_kcsm = (LinearLayout) findViewById(R.id.line_text_kcsm);
        line_dynamic_kcnr = (LinearLayout) findViewById(R.id.line_dynamic_kcnr);
        login_pd = (TextView) findViewById(R.id.login_pd);
        text_kcnr = (TextView) findViewById(R.id.text_kcnr);
        fm_list = new ArrayList<>();
        // Both fragments get the same Bundle instance, so they see identical videoid, playid and
        // type arguments.
        FunctionCourseDetails functionCourse = new FunctionCourseDetails();
        Bundle bundle = new Bundle();
        bundle.putString("videoid", data);
        bundle.putString("playid", playid);
        bundle.putString("type", type);
        functionCourse.setArguments(bundle);
        FunctionCourseContent functionCourseContent = new FunctionCourseContent();
        functionCourseContent.setArguments(bundle);
        fm_list.add(functionCourse);
        fm_list.add(functionCourseContent);
        //*********************事件监听
        line_kecsm.setOnClickListener(this);
        line_kenr.setOnClickListener(this);
        openvip.setOnClickListener(this);
        share.setOnClickListener(this);
        back.setOnClickListener(this);
        test.setOnClickListener(this);
        lay.setOnClickListener(this);
        //*********************事件监听
        //***********************适配器
        page_course.setAdapter(new MenuApaper(getSupportFragmentManager()));
        //***********************适配器
        page_course.setCurrentItem(1);
        // The pager is moved to page 1 before its page-change listener is registered, so
        // onPageSelected does not run for it. The content tab is therefore highlighted by hand
        // here, matching what selectColor(1) would set.
        text_kcnr.setTextColor(this.getResources().getColor(R.color.qingblue));
        line_dynamic_kcnr.setBackgroundResource(R.color.qingblue);
        line_text_kcsm.setVisibility(View.GONE);
        historyPresenter = new VideoHistoryPresenter(this, this);
        initUrlNowPresenter = new InitUrlNowPresenter(this, this);
        initUrlPresenter = new InitUrlPresenter(this, this);
        viPPresenter = new GetViPPresenter(this, this);
        mpTimePresenter = new MPTimePresenter(this, this);
        // Starts the asynchronous history or video lookup for this video. Its result arrives later
        // through a callback such as getViodo, so a tap on the cover before then finds hisTory
        // still null.
        initUrlPresenter.GetImgInfo(data);
        initPlayer("");
        // Loads the cover image into the test view. That view works as a tap-to-play poster and is
        // hidden once playback starts.
        Picasso.with(VideoActivity.this).load(img).into(test);
        //******************滑动监听
        page_course.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the tab colours and underline in step with swipes as well as tab taps.
                selectColor(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
//******************滑动监听
        login_pd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(VideoActivity.this, LoginActivity.class);
                startActivity(intent);
            }
        });
        // A View keeps only one click listener, so this replaces the activity listener set for
        // openvip earlier. Taps on it therefore open OpenMemberActivity and do not reach onClick.
        openvip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(VideoActivity.this, OpenMemberActivity.class);
                startActivity(intent);
            }
        });
    }

    //***************************视频初始化
    public void initPlayer(String uu) {
        //1.第一部分 *******************视频宽高比自定义设置

        mnViderPlayer.setWidthAndHeightProportion(16, 9);
        //2.第一部份结束 *******************视频宽高比自定义设置
        //3.第二部份开始 *******************视频电量监听
        mnViderPlayer.setIsNeedBatteryListen(true);
        //4.第二部份结束 *******************视频电量监听
        //5.第三部份开始 *******************视频网络监听
        mnViderPlayer.setIsNeedNetChangeListen(true);
        //6.第三部份结束 *******************视频网络监听
        //7.第四部份开始 *******************视频播放结束监听事件
        mnViderPlayer.setOnCompletionListener(new OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                // Code 5 makes the Handler save the position reached as watch history. Pausing
                // afterwards keeps the finished video from continuing.
                Message message = Message.obtain();
                message.what = 5;
                handler.sendMessage(message);
                ToastUtil.toast(VideoActivity.this, "当前视频播放完成");
                mnViderPlayer.pauseVideo();
            }
        });
        //8.第四部份结束 *******************视频播放结束监听事件
        //9.第五部份开始 *******************视频全屏监听事件
        mnViderPlayer.setOnScreenOrientationListener(new OnScreenOrientationListener() {
            // In full screen the course info bar and the pager are hidden so the player fills the
            // window. They are restored on return to portrait.
            @Override
            public void orientation_landscape() {
                line_void.setVisibility(View.GONE);
                line_courseidatalil.setVisibility(View.GONE);
                page_course.setVisibility(View.GONE);

            }
            @Override
            public void orientation_portrait() {
                line_void.setVisibility(View.VISIBLE);
                line_courseidatalil.setVisibility(View.VISIBLE);
                page_course.setVisibility(View.VISIBLE);
            }

        });
        //10 第五部份结束 *******************视频全屏监听事件
        mnViderPlayer.setOnNetChangeListener(new OnNetChangeListener() {
            @Override
            public void onWifi(MediaPlayer mediaPlayer) {

            }

            @Override
            public void onMobile(MediaPlayer mediaPlayer) {
                Toast.makeText(VideoActivity.this, "请注意,当前网络状态切换为3G/4G网络", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onNoAvailable(MediaPlayer mediaPlayer) {
                Toast.makeText(VideoActivity.this, "当前网络不可用,检查网络设置", Toast.LENGTH_LONG).show();
            }
        });


    }

    //***************************视频播放修改颜色
    private void selectColor(int position) {
        switch (position) {
            case 0:
                text_kcsm.setTextColor(this.getResources().getColor(R.color.qingblue));
                text_kcnr.setTextColor(this.getResources().getColor(R.color.black));
                line_text_kcsm.setVisibility(View.VISIBLE);
                line_dynamic_kcnr.setVisibility(View.GONE);
                break;
            case 1:
                text_kcsm.setTextColor(this.getResources().getColor(R.color.black));
                text_kcnr.setTextColor(this.getResources().getColor(R.color.qingblue));
                line_text_kcsm.setVisibility(View.GONE);
                line_dynamic_kcnr.setVisibility(View.VISIBLE);
                break;

        }
    }

    //***************************视频播放
    private String palyId;
    private String playid;
    private int palyFlag = 0;

    /**
     * Plays a chosen video, for example one picked in a fragment. Type "3" plays straight away
     * without the preference checks. Any other type stops with a toast when the stored phone fails
     * isPhoneBc or when isVip returns true. Otherwise it records the id, hides the cover and play
     * button, starts the seconds timer if it has not started, then plays.
     */
    public void TwoVeodioPaiy(CourseVideoBean videodetails) {
        if ("3".equals(type)) {
            palyId = videodetails.getId() + "";
            palyFlag++;
            lay.setVisibility(View.GONE);
            test.setVisibility(View.GONE);
            openvip.setVisibility(View.GONE);
            mnViderPlayer.playVideo(videodetails.getVideourl(), videodetails.getVideoinfo());
        } else {
            String phone = (String) SharedPreferencesUtils.getParam(this, "phone", "");
            String vipinfo = (String) SharedPreferencesUtils.getParam(this, "vipinfo", "");
            flag = PhoneUtlil.isPhoneBc(phone);
            VIPFLAG=PhoneUtlil.isVip(vipinfo);
            if (!flag) {
                ToastUtil.toast(this, "请先登陆");
                return;
            }
             if (VIPFLAG) {
                ToastUtil.toast(this, "您还不是会员，请充值");
                return;
            }
            if (flag) {
                palyId = videodetails.getId() + "";
                palyFlag++;
                lay.setVisibility(View.GONE);
                test.setVisibility(View.GONE);
                // A TimerTask can be scheduled only once, and a second schedule throws
                // IllegalStateException. PLAYFLAG lets this block run only on the first start,
                // whichever of the play paths gets there first.
                if (PLAYFLAG) {
                    PLAYFLAG = false;
                    timer.schedule(timerTask, 1000, 1000);
                }
                mnViderPlayer.playVideo(videodetails.getVideourl(), videodetails.getVideoinfo());
            } else {
                ToastUtil.toast(this, "请登陆后观看");
            }
        }
    }

    //********************生命周期
    @Override
    protected void onPause() {
        super.onPause();
        // Saves the current position as history before pausing, so leaving the screen keeps the
        // resume point.
        Message message = Message.obtain();
        message.what = 5;
        handler.sendMessage(message);
        mnViderPlayer.pauseVideo();

    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onBackPressed() {
        // In full screen, Back saves the position and returns the player to portrait instead of
        // closing the activity.
        if (mnViderPlayer.isFullScreen()) {
            Message message = Message.obtain();
            message.what = 5;
            handler.sendMessage(message);
            mnViderPlayer.setOrientationPortrait();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * True until the seconds timer has been scheduled. Each play path clears it right after
     * scheduling.
     */
    private boolean PLAYFLAG = true;

    @Override
    protected void onDestroy() {
        // Sends the number of one-second ticks counted while this screen was alive, for example 95
        // after about a minute and a half. This happens before the timer is cancelled.
        mpTimePresenter.setTime(playTime + "");
        PLAYFLAG = true;
        timer.cancel();
        // Releases the player and drops the reference. The Handler's code 5 case checks for null,
        // so a save message handled after this point does nothing.
        if (null != mnViderPlayer) {
            mnViderPlayer.destroyVideo();
            mnViderPlayer = null;
            Message message = Message.obtain();
            message.what = 5;
            handler.sendMessage(message);
        }
        finish();
        super.onDestroy();
    }

    /**
     * 用于检查传入权限是否允许
     *
     * @param mContext
     * @param permission
     * @return
     */
    public boolean hasPermission(Context mContext, String permission) {
        return mContext.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        // Handles the result of the permission request that uses code 100. Only the first entry in
        // grantResults decides which toast appears, and an empty result counts as a refusal.
        if (requestCode == 100) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(VideoActivity.this, "存储权限申请成功", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(VideoActivity.this, "存储权限申请失败", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Seconds of watching counted by timer ticks (message code 9). The count is reported once, in
     * onDestroy.
     */
    private int playTime = 0;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.line_kecsm:
                page_course.setCurrentItem(0);
                break;
            case R.id.line_kenr:
                page_course.setCurrentItem(1);
                break;
            // Tapping the cover resumes from the fetched history record. For type "3" the overlays
            // are hidden first, and for other types only after the same login and VIP checks used
            // in TwoVeodioPaiy.
            case R.id.test:
                if ("3".equals(type)) {
                    try {
                        test.setVisibility(View.GONE);
                        lay.setVisibility(View.GONE);
                        openvip.setVisibility(View.GONE);
                        // Lostime is a position in whole seconds, so "90" becomes a 90000 ms start
                        // offset. With no saved position, playback starts from the beginning.
                        if (hisTory.getLostime() != null) {
                            int numb = Integer.parseInt(hisTory.getLostime());
                            if (PLAYFLAG) {
                                PLAYFLAG = false;
                                timer.schedule(timerTask, 1000, 1000);
                            }
                            mnViderPlayer.playVideo(hisTory.getVideourl(), hisTory.getVideoinfo(), numb * 1000);
                        } else {
                            if (PLAYFLAG) {
                                PLAYFLAG = false;
                                timer.schedule(timerTask, 1000, 1000);
                            }
                            mnViderPlayer.playVideo(hisTory.getVideourl(), hisTory.getVideoinfo());
                        }
                    } catch (Exception e) {
                        // Runs when hisTory is still null or Lostime is not a number. It falls
                        // back to a fresh lookup through initUrlNowPresenter instead of playing.
                        initUrlNowPresenter.GetImgInfo(data);
                    }
                } else {
                    String phone = (String) SharedPreferencesUtils.getParam(this, "phone", "");
                    String vipinfo = (String) SharedPreferencesUtils.getParam(this, "vipinfo", "");
                    flag = PhoneUtlil.isPhoneBc(phone);
                    VIPFLAG=PhoneUtlil.isVip(vipinfo);
                    if (!flag) {
                        ToastUtil.toast(this, "请先登陆");
                        return;
                    }
                    if (VIPFLAG) {
                        ToastUtil.toast(this, "您还不是会员，请充值");
                        return;
                    }
                    try {
                        if (hisTory.getLostime() != null) {
                            int numb = Integer.parseInt(hisTory.getLostime());
                            test.setVisibility(View.GONE);
                            lay.setVisibility(View.GONE);
                            openvip.setVisibility(View.GONE);
                            if (PLAYFLAG) {
                                PLAYFLAG = false;
                                timer.schedule(timerTask, 1000, 1000);
                            }
                            mnViderPlayer.playVideo(hisTory.getVideourl(), hisTory.getVideoinfo(), numb * 1000);
                        } else {
                            test.setVisibility(View.GONE);
                            lay.setVisibility(View.GONE);
                            openvip.setVisibility(View.GONE);
                            if (PLAYFLAG) {
                                PLAYFLAG = false;
                                timer.schedule(timerTask, 1000, 1000);
                            }
                            mnViderPlayer.playVideo(hisTory.getVideourl(), hisTory.getVideoinfo());
                        }
                    } catch (Exception e) {
                        initUrlNowPresenter.GetImgInfo(data);
                    }
                }
                break;
            // The play button repeats the cover tap logic exactly, including the fallback lookup
            // when no usable history record exists.
            case R.id.lay:
                if ("3".equals(type)) {
                    try {
                        if (hisTory.getLostime() != null) {
                            int numb = Integer.parseInt(hisTory.getLostime());
                            test.setVisibility(View.GONE);
                            lay.setVisibility(View.GONE);
                            openvip.setVisibility(View.GONE);
                            if (PLAYFLAG) {
                                PLAYFLAG = false;
                                timer.schedule(timerTask, 1000, 1000);
                            }
                            mnViderPlayer.playVideo(hisTory.getVideourl(), hisTory.getVideoinfo(), numb * 1000);
                        } else {
                            test.setVisibility(View.GONE);
                            lay.setVisibility(View.GONE);
                            openvip.setVisibility(View.GONE);
                            if (PLAYFLAG) {
                                PLAYFLAG = false;
                                timer.schedule(timerTask, 1000, 1000);
                            }
                            mnViderPlayer.playVideo(hisTory.getVideourl(), hisTory.getVideoinfo());
                        }
                    } catch (Exception e) {
                        initUrlNowPresenter.GetImgInfo(data);
                    }
                } else {
                    String phone = (String) SharedPreferencesUtils.getParam(this, "phone", "");
                    String vipinfo = (String) SharedPreferencesUtils.getParam(this, "vipinfo", "");
                    flag = PhoneUtlil.isPhoneBc(phone);
                    VIPFLAG=PhoneUtlil.isVip(vipinfo);
                    if (!flag) {
                        ToastUtil.toast(this, "请先登陆");
                        return;
                    }
                    if (VIPFLAG) {
                        ToastUtil.toast(this, "您还不是会员，请充值");
                        return;
                    }
                    try {
                        if (hisTory.getLostime() != null) {
                            int numb = Integer.parseInt(hisTory.getLostime());
                            test.setVisibility(View.GONE);
                            lay.setVisibility(View.GONE);
                            openvip.setVisibility(View.GONE);
                            if (PLAYFLAG) {
                                PLAYFLAG = false;
                                timer.schedule(timerTask, 1000, 1000);
                            }
                            mnViderPlayer.playVideo(hisTory.getVideourl(), hisTory.getVideoinfo(), numb * 1000);
                        } else {
                            test.setVisibility(View.GONE);
                            lay.setVisibility(View.GONE);
                            openvip.setVisibility(View.GONE);
                            if (PLAYFLAG) {
                                PLAYFLAG = false;
                                timer.schedule(timerTask, 1000, 1000);
                            }
                            mnViderPlayer.playVideo(hisTory.getVideourl(), hisTory.getVideoinfo());
                        }
                    } catch (Exception e) {
                        initUrlNowPresenter.GetImgInfo(data);
                    }
                }
                break;

            case R.id.back:
                finish();
                break;

        }
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        mnViderPlayer.pauseVideo();
        return false;
    }

    /**
     * Shared one-second ticker. It is scheduled at most once, with a 1000 ms delay and a 1000 ms
     * period, and cancelled in onDestroy.
     */
    Timer timer = new Timer();
    TimerTask timerTask = new TimerTask() {
        @Override
        public void run() {
            // Timer callbacks run on the Timer's own thread. Posting code 9 moves the counter
            // update onto the main thread, where the Handler runs.
            Message message = new Message();
            message.what = 9;
            handler.sendMessage(message);
        }
    };
    private String type;
    public String data;
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {

                case 1:
                    String THREE = (String) msg.obj;
                    try {
                        JSONArray jsonArray = new JSONArray(THREE);
                        // The first array element is read as a string and parsed again as an
                        // object. An empty array or missing keys raise JSONException, which is
                        // only printed, so nothing plays.
                        JSONObject object = new JSONObject(jsonArray.getString(0));
                        mnViderPlayer.playVideo(object.getString("videourl"), object.getString("videoinfo"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // falls through: the message text is shown as well
                case 2:
                    ToastUtil.toast(VideoActivity.this, (String) msg.obj);
                    break;
                case 5:
                    if (mnViderPlayer != null) {
                        // The position comes in milliseconds and is stored as whole seconds by
                        // integer division, so 125400 ms is saved as "125". It is stored together
                        // with the video id data and the playing id palyId.
                        int currentVideoPosition = mnViderPlayer.getVideoCurrentPosition();
                        try {
                            if (historyPresenter != null) {
                                historyPresenter.InsertVodel(currentVideoPosition / 1000 + "", data, palyId);
                            }
                        } catch (Exception e) {

                        }
                    }
                    break;
                case 9:
                    playTime = playTime + 1;
                    break;
            }
        }
    };

    @Override
    public void getViodo(LookHisTory hisTory) {
        if (hisTory != null) {
            palyId = hisTory.getId() + "";
            this.hisTory = hisTory;
            Message message = Message.obtain();
            message.what = 5;
            handler.sendMessage(message);
        }
    }

    @Override
    public void InsertViodel(String s) {
        Log.i("history", "插入播放记录");
    }

    @Override
    public void getNowViodo(List<CourseVideoBean> courseVideoBean) {
        try{
            if (courseVideoBean != null) {
                palyId = courseVideoBean.get(0).getId() + "";
                test.setVisibility(View.GONE);
                lay.setVisibility(View.GONE);
                if (PLAYFLAG) {
                    PLAYFLAG = false;
                    timer.schedule(timerTask, 1000, 1000);
                }
                mnViderPlayer.playVideo(courseVideoBean.get(0).getVideourl(), courseVideoBean.get(0).getVideoinfo());
                Message message = Message.obtain();
                message.what = 5;
                handler.sendMessage(message);
            } else {
                ToastUtil.toast(this,"当前没有视频");
            }
        }catch (Exception e){
            ToastUtil.toast(this,"当前没有视频");
        }

    }

    @Override
    public void getVip(String vipinfos) {
        if (vipinfos!=null){
            String phone = (String) SharedPreferencesUtils.getParam(this, "phone", "");
            String vipinfo = (String) SharedPreferencesUtils.getParam(this, "vipinfo", "");
            flag = PhoneUtlil.isPhoneBc(phone);
            VIPFLAG=PhoneUtlil.isVip(vipinfo);
            if (flag) {
                login_pd.setVisibility(View.GONE);
                if (VIPFLAG) {
                    openvip.setVisibility(View.VISIBLE);
                } else {
                    openvip.setVisibility(View.GONE);
                }
            } else {
                login_pd.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Asks the VIP presenter to refresh when the user comes back, for example from the login
        // or membership screens opened here.
        viPPresenter.succee();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Type "3" content hides both the login prompt and the membership button. Other types show
        // the login prompt when the stored phone fails isPhoneBc, and otherwise show the
        // membership button only when isVip returns true.
        if (!"3".equals(type)) {
            String phone = (String) SharedPreferencesUtils.getParam(this, "phone", "");
            String vipinfo = (String) SharedPreferencesUtils.getParam(this, "vipinfo", "");
            Log.i("vipInfo",vipinfo);

            flag = PhoneUtlil.isPhoneBc(phone);
            VIPFLAG=PhoneUtlil.isVip(vipinfo);
            if (flag) {
                login_pd.setVisibility(View.GONE);
                if (VIPFLAG) {
                    openvip.setVisibility(View.VISIBLE);
                } else {
                    openvip.setVisibility(View.GONE);
                }
            } else {
                login_pd.setVisibility(View.VISIBLE);
            }
        } else {
            openvip.setVisibility(View.GONE);
            login_pd.setVisibility(View.GONE);
        }
    }

    @Override
    public void setTime() {

    }

    /**
     * Pager adapter that serves the fragments in fm_list by index. The page count is the size of
     * that list, two as built in onCreate.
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

}
