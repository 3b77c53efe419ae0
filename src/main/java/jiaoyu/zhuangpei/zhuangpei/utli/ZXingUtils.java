/*
 * Encodes text as a QR code with ZXing and paints it into an ARGB_8888 Bitmap, black where a
 * module is set and white elsewhere. It returns null for null or empty text and when encoding
 * fails.
 */
package jiaoyu.zhuangpei.zhuangpei.utli;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.HashMap;
import java.util.Map;

/**
 * Draws a QR code. A view that is not laid out yet has no size, so 400 pixels stand in for it.
 */
public class ZXingUtils {
    public static Bitmap createQRImage(String content, int width, int height) {
        if (content == null || content.isEmpty()) {
            return null;
        }
        // A zero or negative size falls back to 400, so createQRImage(s, 0, 0) gives a 400 by 400
        // bitmap.
        width = width > 0 ? width : 400;
        height = height > 0 ? height : 400;
        try {
            Map<EncodeHintType, Object> hints = new HashMap<>();
            // The UTF-8 hint lets non-ASCII text such as Chinese be encoded correctly.
            hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
            BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, width, height, hints);
            int[] pixels = new int[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    // Pixels go in row-major order: (x, y) sits at y * width + x, which matches
                    // the stride of width passed to setPixels.
                    pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
            return bitmap;
        } catch (WriterException e) {
            e.printStackTrace();
            return null;
        }
    }
}
