/*
 * Stand-in for AppUpdate 1.x's DownloadManager (com.azhon.appupdate), which no registry here
 * serves: downloads the update's file into the given folder, on a worker thread, through OkHttp.
 */
package com.azhon.appupdate.manager;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class DownloadManager {
    private static DownloadManager manager;
    private String apkName;
    private String apkUrl;
    private String downloadPath;
    /**
     * Kept but never read in this stub; AppUpdate uses it as the icon of the download's
     * notification.
     */
    private int smallIcon;

    public static DownloadManager getInstance(Context context) {
        if (manager == null) {
            manager = new DownloadManager();
        }
        return manager;
    }

    public static DownloadManager getInstance() {
        return manager;
    }

    public DownloadManager setApkName(String apkName) {
        this.apkName = apkName;
        return this;
    }

    public DownloadManager setApkUrl(String apkUrl) {
        this.apkUrl = apkUrl;
        return this;
    }

    public DownloadManager setDownloadPath(String downloadPath) {
        this.downloadPath = downloadPath;
        return this;
    }

    public DownloadManager setSmallIcon(int smallIcon) {
        this.smallIcon = smallIcon;
        return this;
    }

    public void download() {
        final File target = new File(downloadPath, apkName);
        final String url = apkUrl;
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    target.getParentFile().mkdirs();
                    Response response = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute();
                    try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(target)) {
                        byte[] buffer = new byte[8192];
                        int n;
                        while ((n = in.read(buffer)) != -1) {
                            out.write(buffer, 0, n);
                        }
                    }
                    // The stub stops at this log line, while AppUpdate then opens the installer
                    // for the downloaded file.
                    Log.i("AppUpdate", "downloaded " + target);
                } catch (IOException e) {
                    Log.e("AppUpdate", "download failed", e);
                }
            }
        }).start();
    }

    public void release() {
        manager = null;
    }
}
