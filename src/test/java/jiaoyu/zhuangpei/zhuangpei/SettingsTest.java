/*
 * Checks the settings screens: version checks with the update dialog and APK download, customer
 * service, dialing, cache clearing and rating in the market. Tests set the installed versionName
 * through Robolectric's package manager, so the server's version compares as newer or not.
 * Activities started by clicks are read back from the shadow and built by hand when the next
 * screen is needed.
 */
package jiaoyu.zhuangpei.zhuangpei;

import android.Manifest;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Environment;

import com.sobot.chat.SobotChatActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import cn.pedant.SweetAlert.SweetAlertDialog;
import jiaoyu.zhuangpei.zhuangpei.ItemView.CommomDialog;
import jiaoyu.zhuangpei.zhuangpei.ItemView.ItemView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SettingsTest extends AppTest {
    /**
     * Overwrites versionName in the package info the shadow package manager holds for this app, so
     * any code reading the installed version sees this string.
     */
    private static void installedVersion(String versionName) {
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName()).versionName = versionName;
    }

    /**
     * Returns the first shown dialog that is a CommomDialog and still showing, or null, so waitFor
     * can poll until the update prompt appears.
     */
    private static CommomDialog updateDialog() {
        for (android.app.Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof CommomDialog && dialog.isShowing()) {
                return (CommomDialog) dialog;
            }
        }
        return null;
    }

    @Test
    public void aNewerVersionIsOfferedAndDownloaded() throws Exception {
        // Set below the offered version so launching MainActivity leads to the update prompt;
        // storage is mounted so the download has a place to write.
        installedVersion("0.9.1");
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Robolectric.buildActivity(MainActivity.class).setup();
        waitFor(() -> updateDialog() != null);
        CommomDialog dialog = updateDialog();
        assertEquals("修复了已知问题，提升了播放体验。", ((android.widget.TextView) dialog.findViewById(R.id.content)).getText().toString());
        // Confirming starts the download; the test then waits until AppUpdate/zpzy.apk is exactly
        // 4096 bytes long.
        dialog.findViewById(R.id.submit).performClick();
        File apk = new File(Environment.getExternalStorageDirectory(), "AppUpdate/zpzy.apk");
        waitFor(() -> apk.length() == 4096);
    }

    @Test
    public void settingsSaysWhenNothingIsNewer() throws Exception {
        SetActivity set = Robolectric.buildActivity(SetActivity.class).setup().get();
        // The version row shows V1.0 before any check.
        assertEquals("V1.0", ((ItemView) set.findViewById(R.id.banben)).getRightDesc());
        // Without write-storage permission the check stops at a toast asking for it.
        set.findViewById(R.id.banben).performClick();
        assertEquals("请允许权限进行下载安装", ShadowToast.getTextOfLatestToast());
        shadowOf(set.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        set.findViewById(R.id.banben).performClick();
        waitForToast("暂无版本升级");
        // Resetting toasts makes the next waitForToast need a new toast rather than the one left
        // by the previous click.
        ShadowToast.reset();
        // An installed 1.0.0 still counts as nothing newer.
        installedVersion("1.0.0");
        set.findViewById(R.id.banben).performClick();
        waitForToast("暂无版本升级");

        // An installed 0.9 counts as older, so the same click now brings up the update dialog.
        installedVersion("0.9");
        set.findViewById(R.id.banben).performClick();
        waitFor(() -> updateDialog() != null);
    }

    @Test
    public void customerServiceOpensTheChatStandIn() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.line_functionfour).performClick();
        // The info row on the fourth tab opens MyInfoActivity; there kc starts SobotChatActivity,
        // while tuisong only shows a toast.
        main.findViewById(R.id.info).performClick();
        MyInfoActivity info = Robolectric.buildActivity(MyInfoActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        info.findViewById(R.id.kc).performClick();
        assertEquals(SobotChatActivity.class.getName(), shadowOf(info).getNextStartedActivity().getComponent().getClassName());
        info.findViewById(R.id.tuisong).performClick();
        assertEquals("功能暂未开放", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void bothServiceLinesDialTheNumberShown() throws Exception {
        SetActivity set = Robolectric.buildActivity(SetActivity.class).setup().get();
        set.findViewById(R.id.lianxiren).performClick();
        LianxiRenActivity line = Robolectric.buildActivity(LianxiRenActivity.class, shadowOf(set).getNextStartedActivity()).setup().get();
        line.findViewById(R.id.pddh).performClick();
        Intent dial = shadowOf(line).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The dialed URI must be tel: followed by the very text the pddh row shows.
        assertEquals("tel:" + text(line, R.id.pddh), dial.getData().toString());

        // A new account is made before MainActivity is built, and zmhhr on the fourth tab then
        // leads to LianHeActivity.
        newUser();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.line_functionfour).performClick();
        main.findViewById(R.id.zmhhr).performClick();
        LianHeActivity he = Robolectric.buildActivity(LianHeActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        he.findViewById(R.id.pddh).performClick();
        assertEquals(Intent.ACTION_DIAL, shadowOf(he).getNextStartedActivity().getAction());
    }

    @Test
    public void clearTheCache() throws Exception {
        // 2048 bytes written into the cache directory should display as 2.00KB, and as 0B once
        // cleared.
        File cache = new File(RuntimeEnvironment.getApplication().getCacheDir(), "cached.bin");
        try (FileOutputStream out = new FileOutputStream(cache)) {
            out.write(new byte[2048]);
        }
        SetActivity set = Robolectric.buildActivity(SetActivity.class).setup().get();
        ItemView huanc = set.findViewById(R.id.huanc);
        assertEquals("2.00KB", huanc.getRightDesc());
        huanc.performClick();
        // Clearing asks for confirmation in a SweetAlertDialog; the file is removed and the row
        // updated only after its confirm button.
        SweetAlertDialog confirm = (SweetAlertDialog) ShadowDialog.getLatestDialog();
        confirm.findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
        assertEquals("0B", huanc.getRightDesc());
        assertTrue(!cache.exists());
    }

    @Test
    public void rateTheAppInTheMarket() {
        SetActivity set = Robolectric.buildActivity(SetActivity.class).setup().get();
        // With checkActivities(true), starting an intent that no activity resolves fails, so with
        // no market registered the screen shows its toast instead.
        shadowOf(set.getApplication()).checkActivities(true);
        set.findViewById(R.id.pingjia).performClick();
        assertEquals("您的手机没有安装Android应用市场", ShadowToast.getTextOfLatestToast());

        Intent market = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + set.getPackageName()));
        ResolveInfo store = new ResolveInfo();
        store.activityInfo = new ActivityInfo();
        store.activityInfo.packageName = "store";
        store.activityInfo.name = "store.Details";
        shadowOf(set.getPackageManager()).addResolveInfoForIntent(market, store);
        set.findViewById(R.id.pingjia).performClick();
        assertEquals(market.getData(), shadowOf(set).getNextStartedActivity().getData());
    }
}
