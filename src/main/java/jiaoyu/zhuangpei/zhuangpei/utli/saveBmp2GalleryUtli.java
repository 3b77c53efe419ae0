/*
 * Writes a bitmap as a JPEG at quality 100 into the public Pictures directory, named after the
 * current time in milliseconds. It then broadcasts a media-scan request so the gallery lists the
 * file, toasts the outcome and returns whether the write succeeded.
 */
package jiaoyu.zhuangpei.zhuangpei.utli;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Writes a picture into the pictures folder and tells the gallery about it.
 */
public class saveBmp2GalleryUtli {
    public static boolean saveImageToGallery(Context context, Bitmap bmp) {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        // The result of mkdirs is not checked. If the directory is missing, opening the stream
        // throws and the failure branch runs.
        dir.mkdirs();
        File file = new File(dir, System.currentTimeMillis() + ".jpg");
        try {
            FileOutputStream out = new FileOutputStream(file);
            try {
                bmp.compress(Bitmap.CompressFormat.JPEG, 100, out);
            } finally {
                out.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil.toast(context, "保存失败");
            return false;
        }
        // The scan is requested only after the stream is closed, so the gallery indexes a complete
        // file.
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
        ToastUtil.toast(context, "已保存到相册");
        return true;
    }
}
