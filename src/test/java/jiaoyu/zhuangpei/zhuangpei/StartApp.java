/*
 * Renders the home screen at 360 by 760 dp with native graphics, waits until the grid and the free
 * list have content, then prints every visible text and saves the drawn window as a PNG.
 */
package jiaoyu.zhuangpei.zhuangpei;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start: launches MainActivity as a tap on the app's icon would, lets the home tab load from
 * the stand-in server, prints the texts it shows and writes target/start.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h760dp")
public class StartApp extends AppTest {
    @Test
    public void start() throws Exception {
        final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Both conditions must hold, since the grid adapter and the free list fill independently
        // and either may be first.
        waitFor(() -> ((GridView) activity.findViewById(R.id.index_grid)).getCount() > 0
                && ((LinearLayout) activity.findViewById(R.id.free_list)).getChildCount() > 0);
        // The fixed sleep and the always-true waitFor after it give images and later replies time
        // to land before drawing.
        Thread.sleep(1500);
        waitFor(() -> true);
        View root = activity.getWindow().getDecorView();
        System.out.println("---- the screen shows ----");
        print(root);
        // The bitmap takes the decor view's laid-out size, so the PNG matches the configured
        // screen; native graphics mode is what lets draw put real pixels into it.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/start.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("---- screenshot: " + png.getAbsolutePath() + " ----");
    }

    private static void print(View view) {
        // Skips a hidden or fully off-screen view together with its whole subtree, so only what a
        // user would see is printed, depth-first in layout order.
        if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) {
            return;
        }
        // Empty TextViews such as unset labels print nothing.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
