/*
 * Drives the profile screens under Robolectric: the fourth tab of MainActivity, ClientInfoActivity
 * and UpdateInfoActivity, using logins and new accounts made through AppTest helpers. Each test
 * builds activities, clicks views by id, then polls with waitFor until replies reach the views,
 * because the texts arrive after setup returns. A field saved from one ClientInfoActivity is read
 * back from a newly built one, so each check covers storing as well as showing. The avatar test
 * hands camera and crop results back by hand and writes the cropped file before it delivers the
 * crop result.
 */
package jiaoyu.zhuangpei.zhuangpei;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;

import jiaoyu.zhuangpei.zhuangpei.ItemView.ItemView;
import jiaoyu.zhuangpei.zhuangpei.Presenter.ImgUpdatePresenter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class ProfileTest extends AppTest {
    /**
     * Builds and sets up a new MainActivity, then clicks line_functionfour to switch to the tab
     * with the membership header; callers still have to poll, since the texts fill in later.
     */
    private static MainActivity myTab() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.line_functionfour).performClick();
        return main;
    }

    /**
     * Reads the right-hand description of an ItemView row; the cast throws ClassCastException if
     * the id belongs to any other kind of view.
     */
    private static String desc(Activity activity, int id) {
        return ((ItemView) activity.findViewById(id)).getRightDesc();
    }

    @Test
    public void myTabShowsTheMembership() throws Exception {
        // Blocks until the activity returned by logIn is finishing, so the session exists before
        // MainActivity is built.
        waitFor(logIn("13800000000", "123456")::isFinishing);
        // The controller is kept so this same activity can be paused and resumed after the logout
        // below.
        ActivityController<MainActivity> tab = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = tab.get();
        main.findViewById(R.id.line_functionfour).performClick();
        // The expiry text is polled because it only appears once the profile reply is in; the name
        // and VIP label are then asserted directly, on the expectation that they are set by that
        // point.
        waitFor(() -> "会员到期时间：2099-12-31".equals(text(main, R.id.viptime)));
        assertEquals("示例代理", text(main, R.id.user_name));
        assertEquals("  代理会员  ", text(main, R.id.vip));
        waitFor(() -> ((ImageView) main.findViewById(R.id.h_head)).getDrawable() != null);

        // Logging out from SetActivity and then cycling the kept tab through pause and resume
        // makes it refresh, after which the header shows the login prompt and an empty VIP label.
        Robolectric.buildActivity(SetActivity.class).setup().get().findViewById(R.id.outlogin).performClick();
        tab.pause().resume();
        waitFor(() -> "点击登陆".equals(text(main, R.id.user_name)));
        assertEquals("", text(main, R.id.vip));

        // A second account whose membership has run out shows the expired message and the
        // ordinary-member label.
        waitFor(logIn("13800000001", "123456")::isFinishing);
        MainActivity expired = myTab();
        waitFor(() -> "当前会员已经到期".equals(text(expired, R.id.viptime)));
        assertEquals("  普通会员  ", text(expired, R.id.vip));

        // A newly made account has no membership, so viptime keeps the placeholder with dashes.
        newUser();
        MainActivity fresh = myTab();
        waitFor(() -> "状元平台".equals(text(fresh, R.id.user_name)));
        assertEquals("会员有效期：--", text(fresh, R.id.viptime));

        ActivityController<MainActivity> left = Robolectric.buildActivity(MainActivity.class).setup();
        left.get().findViewById(R.id.line_functionfour).performClick();
        // The first finishRequests drains replies still pending from earlier steps, so only this
        // tab's profile request is outstanding when the lock is taken.
        finishRequests();
        synchronized (server) { // the profile comes after the app has been left
            // Holding server's lock through the full teardown, and calling finishRequests only
            // once it is released, makes the tab receive its reply after destroy() has run.
            left.pause().resume().pause().stop().destroy();
        }
        finishRequests();
    }

    @Test
    public void profileShowsTheStoredFields() throws Exception {
        // newUser returns the new account's phone number, which the username row is expected to
        // show.
        String phone = newUser();
        MainActivity main = myTab();
        main.findViewById(R.id.h_head).performClick();
        // Robolectric does not launch started activities, so the intent that clicking the avatar
        // produced is read back and fed into a built ClientInfoActivity.
        Intent next = shadowOf(main).getNextStartedActivity();
        ClientInfoActivity info = Robolectric.buildActivity(ClientInfoActivity.class, next).setup().get();
        waitFor(() -> phone.equals(desc(info, R.id.usename)));
        // Fields the account never filled in read as the placeholder 暂无.
        assertEquals("暂无", desc(info, R.id.school));
        assertEquals("暂无", desc(info, R.id.nainji));
        assertEquals("暂无", desc(info, R.id.email));
    }

    @Test
    public void gradeAndSexPickersChangeTheField() throws Exception {
        newUser();
        ClientInfoActivity info = Robolectric.buildActivity(ClientInfoActivity.class).setup().get();
        waitFor(() -> "暂无".equals(desc(info, R.id.nainji)));
        info.findViewById(R.id.nainji).performClick();
        pick("高二");
        // The toast confirms the save before the row text is asserted; the sex row below is polled
        // instead.
        waitForToast("修改成功！");
        assertEquals("高二", desc(info, R.id.nainji));
        info.findViewById(R.id.sex1).performClick();
        pick("女");
        waitFor(() -> "女".equals(desc(info, R.id.sex1)));

        // A newly built activity loads the profile again, so both values must have been stored,
        // not only shown.
        ClientInfoActivity again = Robolectric.buildActivity(ClientInfoActivity.class).setup().get();
        waitFor(() -> "高二".equals(desc(again, R.id.nainji)) && "女".equals(desc(again, R.id.sex1)));
    }

    @Test
    public void fieldEditorSavesTheNewValue() throws Exception {
        newUser();
        ClientInfoActivity info = Robolectric.buildActivity(ClientInfoActivity.class).setup().get();
        waitFor(() -> "暂无".equals(desc(info, R.id.school)));
        info.findViewById(R.id.school).performClick();
        Intent next = shadowOf(info).getNextStartedActivity();
        // The editor learns which field to change from the flag extra, here school.
        assertEquals("school", next.getStringExtra("flag"));
        UpdateInfoActivity edit = Robolectric.buildActivity(UpdateInfoActivity.class, next).setup().get();
        // The editor opens empty even though the row showed the placeholder.
        assertEquals("", text(edit, R.id.update_edit));
        edit.findViewById(R.id.update_commit).performClick();
        // Submitting empty text is rejected at once with a toast and does not finish the editor.
        assertEquals("内容不能为空", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        type(edit, R.id.update_edit, "第一中学");
        edit.findViewById(R.id.update_commit).performClick();
        waitForToast("修改成功！");
        // Only a successful save finishes the editor.
        assertEquals(true, edit.isFinishing());
        ClientInfoActivity back = Robolectric.buildActivity(ClientInfoActivity.class).setup().get();
        waitFor(() -> "第一中学".equals(desc(back, R.id.school)));
    }

    @Test
    public void avatarUploadFailureAndSave() throws Exception {
        newUser();
        ClientInfoActivity info = Robolectric.buildActivity(ClientInfoActivity.class).setup().get();
        waitFor(() -> "暂无".equals(desc(info, R.id.school)));
        // Granting camera and storage permissions and mounting external storage lets the photo
        // dialog go straight to the camera.
        shadowOf(info.getApplication()).grantPermissions(android.Manifest.permission.CAMERA, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        info.findViewById(R.id.head_portrait_img).performClick();
        // The dialog's content holds a ListView as its first child; item 0 is the option that
        // starts ACTION_IMAGE_CAPTURE, as the assertion below confirms.
        ListView options = (ListView) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
        shadowOf(options).performItemClick(0);
        Intent camera = shadowOf(info).getNextStartedActivityForResult().intent;
        assertEquals(android.provider.MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());

        // Returning RESULT_OK from the camera makes the activity start the crop intent; the
        // always-true waitFor gives pending work a pass before that intent is read.
        shadowOf(info).receiveResult(camera, Activity.RESULT_OK, new Intent());
        waitFor(() -> true);
        Intent crop = shadowOf(info).getNextStartedActivityForResult().intent;
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        // A 48 by 48 JPEG is written to crop_photo.jpg in external storage as the crop output, and
        // uploading it is expected to end in the failure toast.
        Bitmap picture = Bitmap.createBitmap(48, 48, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(new File(Environment.getExternalStorageDirectory(), "crop_photo.jpg"))) {
            picture.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(info).receiveResult(crop, Activity.RESULT_OK, new Intent());
        waitForToast("上传失败");

        // Calling ImgUpdatePresenter directly with an image URL under HttpStaticUtils.HTPP covers
        // the success toast, which the camera flow above does not reach.
        new ImgUpdatePresenter(info, info).GetImgInfo(jiaoyu.zhuangpei.zhuangpei.utli.HttpStaticUtils.HTPP + "img/avatar.png");
        waitForToast("上传成功");
    }
}
