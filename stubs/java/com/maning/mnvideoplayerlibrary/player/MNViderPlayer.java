/*
 * Stand-in for MNVideoPlayer's MNViderPlayer (com.maning.mnvideoplayerlibrary), which no registry
 * here serves: a view that plays a video through android.media.MediaPlayer, with its title above
 * the picture. While asked to, it tells its OnNetChangeListener which network is in use each time
 * connectivity changes. The battery listening of the original is left out.
 */
package com.maning.mnvideoplayerlibrary.player;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.maning.mnvideoplayerlibrary.listener.OnCompletionListener;
import com.maning.mnvideoplayerlibrary.listener.OnNetChangeListener;
import com.maning.mnvideoplayerlibrary.listener.OnScreenOrientationListener;

public class MNViderPlayer extends FrameLayout implements SurfaceHolder.Callback {
    private final SurfaceView surfaceView;
    private final TextView titleView;
    private MediaPlayer mediaPlayer;
    private SurfaceHolder holder;
    private int widthProportion = 16;
    private int heightProportion = 9;
    private OnCompletionListener completionListener;
    private OnScreenOrientationListener orientationListener;
    private OnNetChangeListener netChangeListener;
    private boolean netChangeListen;
    private final BroadcastReceiver netReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (netChangeListener == null) {
                return;
            }
            NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
            if (info == null || !info.isConnected()) {
                netChangeListener.onNoAvailable(mediaPlayer);
            } else if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                netChangeListener.onWifi(mediaPlayer);
            } else if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
                netChangeListener.onMobile(mediaPlayer);
            }
        }
    };

    public MNViderPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        surfaceView = new SurfaceView(context);
        surfaceView.getHolder().addCallback(this);
        addView(surfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // The title is the only overlay here; the library's player also draws play, seek and
        // full-screen controls over the video.
        titleView = new TextView(context);
        addView(titleView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = width * heightProportion / widthProportion;
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }

    public void setWidthAndHeightProportion(int width, int height) {
        widthProportion = width;
        heightProportion = height;
        requestLayout();
    }

    /**
     * Ignores its argument: MNVideoPlayer then shows the battery level over the video, but this
     * stub never listens to the battery.
     */
    public void setIsNeedBatteryListen(boolean need) {
    }

    public void setIsNeedNetChangeListen(boolean need) {
        if (need && !netChangeListen) {
            getContext().registerReceiver(netReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        } else if (!need && netChangeListen) {
            getContext().unregisterReceiver(netReceiver);
        }
        netChangeListen = need;
    }

    @Override
    protected void onDetachedFromWindow() {
        setIsNeedNetChangeListen(false);
        super.onDetachedFromWindow();
    }

    public void setOnCompletionListener(OnCompletionListener listener) {
        completionListener = listener;
    }

    public void setOnScreenOrientationListener(OnScreenOrientationListener listener) {
        orientationListener = listener;
    }

    public void setOnNetChangeListener(OnNetChangeListener listener) {
        netChangeListener = listener;
    }

    public void playVideo(String url, String title) {
        playVideo(url, title, 0);
    }

    public void playVideo(String url, String title, final int position) {
        destroyVideo();
        titleView.setText(title);
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                if (position > 0) {
                    mp.seekTo(position);
                }
                mp.start();
            }
        });
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (completionListener != null) {
                    completionListener.onCompletion(mp);
                }
            }
        });
        try {
            mediaPlayer.setDataSource(url);
            if (holder != null) {
                mediaPlayer.setDisplay(holder);
            }
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            titleView.setText(title + "（无法播放）");
        }
    }

    public void pauseVideo() {
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
    }

    public int getVideoCurrentPosition() {
        return mediaPlayer == null ? 0 : mediaPlayer.getCurrentPosition();
    }

    public boolean isFullScreen() {
        return getContext() instanceof Activity
                && ((Activity) getContext()).getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
    }

    public void setOrientationPortrait() {
        if (getContext() instanceof Activity) {
            ((Activity) getContext()).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        if (orientationListener != null) {
            orientationListener.orientation_portrait();
        }
    }

    public void destroyVideo() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        holder = surfaceHolder;
        if (mediaPlayer != null) {
            mediaPlayer.setDisplay(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        holder = null;
    }
}
