/*
 * Drives the course screens (home, category and teacher tabs, course lists, the video player,
 * watch history, search) under Robolectric against the StubServer that AppTest starts, and checks
 * rows, toasts and the Intents each tap starts. Replies arrive on OkHttp's threads, so every check
 * on server data polls a row count through waitFor instead of reading it once. Several tests
 * reopen a screen through whileServerIsDown, so its first load fails; they then pull down with the
 * address restored and expect the full first page. Blocks synchronized on the server destroy a
 * screen while its replies are held back, and finishRequests then delivers those replies to the
 * destroyed screen inside the same test.
 */
package jiaoyu.zhuangpei.zhuangpei;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.maning.mnvideoplayerlibrary.player.MNViderPlayer;

import org.junit.Before;
import jiaoyu.zhuangpei.zhuangpei.Presenter.VideoHistoryPresenter;
import jiaoyu.zhuangpei.zhuangpei.adapter.CourseExtionAdapter;
import jiaoyu.zhuangpei.zhuangpei.utli.HttpStaticUtils;
import jiaoyu.zhuangpei.zhuangpei.utli.HttpUtils;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CoursesTest extends AppTest {
    @Before
    public void videosLastAMinute() {
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(60000, 0));
    }

    /**
     * getNextStartedActivity removes the Intent it returns, so two calls read two successive
     * starts. It gives null when nothing was started, and this line then throws a
     * NullPointerException.
     */
    private static String next(android.app.Activity activity) {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    /**
     * Reports 0 until the screen has set an adapter, so a waitFor condition can be polled before
     * the first reply without throwing.
     */
    private static int rows(android.app.Activity activity) {
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    @Test
    public void homeTabShowsTheCatalogueAndItsEntries() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Waits for both sections, three boutique rows and four grid entries, before reading the
        // free list's first row, which is then assumed to be present.
        waitFor(() -> ((LinearLayout) main.findViewById(R.id.jinpin_list)).getChildCount() == 3
                && ((GridView) main.findViewById(R.id.index_grid)).getCount() == 4);
        LinearLayout free = main.findViewById(R.id.free_list);
        assertEquals("有理数入门", text(free.getChildAt(0), R.id.text_title));
        assertEquals("免费试听", text(free.getChildAt(0), R.id.state));
        main.findViewById(R.id.jinpin_more).performClick();
        Intent more = shadowOf(main).getNextStartedActivity();
        assertEquals(JinPinMoreActivity.class.getName(), more.getComponent().getClassName());
        // Flag "2" opens the boutique list and "3" the free list; boutiqueAndFreeLists checks the
        // title each flag gives.
        assertEquals("2", more.getStringExtra("flag"));
        main.findViewById(R.id.free_more).performClick();
        assertEquals("3", shadowOf(main).getNextStartedActivity().getStringExtra("flag"));
        main.findViewById(R.id.index_search).performClick();
        assertEquals(IndexSearchActivity.class.getName(), next(main));
        // The free course's row opens the video with id "101" and type "3", the same pair that
        // video("101", "3", null) builds for the free-course tests below.
        free.getChildAt(0).findViewById(R.id.line_tz).performClick();
        Intent video = shadowOf(main).getNextStartedActivity();
        assertEquals("101", video.getStringExtra("videoid"));
        assertEquals("3", video.getStringExtra("type"));
    }

    @Test
    public void gridEntryOpensItsCoursesPagedByTen() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        GridView grid = main.findViewById(R.id.index_grid);
        waitFor(() -> grid.getCount() == 4);
        // getView with a null convertView inflates a new row that is not attached to the grid. The
        // tap goes to that row's own line_courseinfo view, and the Intent is still started from
        // main.
        grid.getAdapter().getView(0, null, grid).findViewById(R.id.line_courseinfo).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals("11", intent.getStringExtra("courseid"));
        IndexCourseDetailsActivity details = Robolectric.buildActivity(IndexCourseDetailsActivity.class, intent).setup().get();
        // The first page holds ten rows. After loading more the list shows 12, so this course has
        // twelve entries and the second page adds two.
        waitFor(() -> rows(details) == 10);
        RecyclerView list = details.findViewById(R.id.recyclerView);
        pullUpAtEnd(list, details.findViewById(R.id.refreshLayout));
        waitFor(() -> rows(details) == 12);
        // The screen's first load fails while the server is unreachable. The pull-down after the
        // address is restored must fetch page one again and show exactly ten rows, not add to any
        // earlier state.
        IndexCourseDetailsActivity offline = whileServerIsDown(() -> Robolectric.buildActivity(IndexCourseDetailsActivity.class, intent).setup().get());
        pullDown(offline.findViewById(R.id.refreshLayout));
        waitFor(() -> rows(offline) == 10);
    }

    @Test
    public void boutiqueAndFreeLists() throws Exception {
        JinPinMoreActivity boutique = Robolectric.buildActivity(JinPinMoreActivity.class,
                new Intent().putExtra("flag", "2")).setup().get();
        assertEquals("精品课程", text(boutique, R.id.corrseinfo));
        waitFor(() -> rows(boutique) == 10);
        JinPinMoreActivity free = Robolectric.buildActivity(JinPinMoreActivity.class,
                new Intent().putExtra("flag", "3")).setup().get();
        assertEquals("免费课程", text(free, R.id.corrseinfo));
        waitFor(() -> rows(free) == 4);
        // Same offline check as for a grid entry: a failed first load, then a pull-down that
        // brings back the ten-row first page.
        JinPinMoreActivity offline = whileServerIsDown(() -> Robolectric.buildActivity(JinPinMoreActivity.class,
                new Intent().putExtra("flag", "2")).setup().get());
        pullDown(offline.findViewById(R.id.refreshLayout));
        waitFor(() -> rows(offline) == 10);
    }

    @Test
    public void categoryTabOpensACategorysCourses() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.line_functiontow).performClick();
        // The category page's grid may not be inflated until its tab is shown, so the null check
        // comes before the cast and the count.
        waitFor(() -> main.findViewById(R.id.juhe_gridview) != null
                && ((GridView) main.findViewById(R.id.juhe_gridview)).getCount() == 2);
        GridView grid = main.findViewById(R.id.juhe_gridview);
        // Position 1 is the second category, which the test expects to open CourseDetailsActivity
        // with course id "12".
        shadowOf(grid).performItemClick(1);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(CourseDetailsActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("12", intent.getStringExtra("courseid"));
        CourseDetailsActivity courses = Robolectric.buildActivity(CourseDetailsActivity.class, intent).setup().get();
        waitFor(() -> rows(courses) == 2);
        CourseDetailsActivity offline = whileServerIsDown(() -> Robolectric.buildActivity(CourseDetailsActivity.class, intent).setup().get());
        // whileServerIsDown has already drained the failed request and idled the main looper, so
        // the failure toast can be read without waiting.
        assertEquals("网络异常", ShadowToast.getTextOfLatestToast());
        pullDown(offline.findViewById(R.id.refreshLayout));
        waitFor(() -> rows(offline) == 2);

        // The whole screen lifecycle runs while this thread holds the server's monitor.
        // finishRequests after the block then lets the held category replies run their callbacks
        // against a destroyed MainActivity.
        synchronized (server) { // the categories come after the app has been left
            ActivityController<MainActivity> left = Robolectric.buildActivity(MainActivity.class).setup();
            left.get().findViewById(R.id.line_functiontow).performClick();
            left.pause().stop().destroy();
        }
        finishRequests();
    }

    @Test
    public void teacherTabListsTheTeachers() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.line_functionthree).performClick();
        ListView list = main.findViewById(R.id.theacher_list);
        waitFor(() -> list.getCount() == 2);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("李老师", text(row, R.id.text_name));
        assertEquals("擅长科目:数学", text(row, R.id.text_km));
    }

    /**
     * Builds and starts a VideoActivity. The cover URL is taken from HTPP at call time; for
     * example, course "101" gives HTPP + "img/c101.png". playid is added only when given, so the
     * plain calls open with nothing chosen to resume.
     */
    private static ActivityController<VideoActivity> video(String course, String type, String playid) {
        Intent intent = new Intent().putExtra("videoid", course).putExtra("videoimg", HttpStaticUtils.HTPP + "img/c" + course + ".png").putExtra("type", type);
        if (playid != null) {
            intent.putExtra("playid", playid);
        }
        return Robolectric.buildActivity(VideoActivity.class, intent).setup();
    }

    /**
     * Waits until the video list exists and has more rows than the position, because
     * performItemClick on a row that is not there would fail.
     */
    private static void tapVideo(VideoActivity activity, int position) throws Exception {
        waitFor(() -> activity.findViewById(R.id.coursetail) != null
                && ((ListView) activity.findViewById(R.id.coursetail)).getCount() > position);
        shadowOf((ListView) activity.findViewById(R.id.coursetail)).performItemClick(position);
    }

    /**
     * Reads the player's second child as its title text. An empty string means no video was
     * started, as the membership test asserts.
     */
    private static String playing(VideoActivity activity) {
        MNViderPlayer player = activity.findViewById(R.id.mn_videoplayer);
        return ((TextView) player.getChildAt(1)).getText().toString();
    }

    @Test
    public void freeCoursePlaysWithoutLoginAndLeavesSilently() throws Exception {
        ActivityController<VideoActivity> controller = video("101", "3", null);
        VideoActivity activity = controller.get();
        tapVideo(activity, 1);
        assertEquals("第二节 相反数", playing(activity));
        // For a free course the view with id test stays hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.test).getVisibility());
        // Outstanding requests are drained once before leaving and once after destroy. Any toast
        // that a late reply shows would then be counted, so the zero count below shows that
        // leaving a free course is silent.
        finishRequests();
        controller.pause().stop().destroy();
        finishRequests();
        assertEquals(0, ShadowToast.shownToastCount());

        // A second free-course screen is built and destroyed while the server's monitor is held.
        // finishRequests then delivers its replies only after destroy.
        synchronized (server) { // the course's answers come after the screen has been left
            video("101", "3", null).pause().stop().destroy();
        }
        finishRequests();
    }

    @Test
    public void theVideoTellsOfMobileDataAndNoNetwork() throws Exception {
        VideoActivity activity = video("101", "3", null).get();
        ConnectivityManager connectivity = activity.getSystemService(ConnectivityManager.class);
        // Makes the active network a connected mobile network, then broadcasts the connectivity
        // change. Idling the main looper lets the screen's receiver run and show its toast before
        // the assertion.
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
        activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("请注意,当前网络状态切换为3G/4G网络", ShadowToast.getTextOfLatestToast());
        // A null active network stands for no connection at all, which gives the no-network toast.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("当前网络不可用,检查网络设置", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void otherCoursesNeedALoginAndAMembership() throws Exception {
        // Type "2" courses are checked twice: before any login the tap gives a login toast, and
        // after newUser logs in an account without membership the tap gives a top-up toast. In
        // that case the open-membership button is visible and no title reaches the player.
        VideoActivity loggedOut = video("102", "2", null).get();
        tapVideo(loggedOut, 0);
        assertEquals("请先登陆", ShadowToast.getTextOfLatestToast());
        newUser();
        VideoActivity noMember = video("102", "2", null).get();
        assertEquals(View.VISIBLE, noMember.findViewById(R.id.openvip).getVisibility());
        tapVideo(noMember, 0);
        assertEquals("您还不是会员，请充值", ShadowToast.getTextOfLatestToast());
        assertEquals("", playing(noMember));
    }

    @Test
    public void explanationTabShowsTheCoursesExplanation() throws Exception {
        VideoActivity activity = video("102", "2", null).get();
        activity.findViewById(R.id.line_kecsm).performClick();
        ViewGroup pages = activity.findViewById(R.id.page_course);
        // Scans every child page instead of indexing one, and counts a page as the explanation
        // page only when its list uses CourseExtionAdapter and holds one row.
        waitFor(() -> {
            for (int i = 0; i < pages.getChildCount(); i++) {
                ListView list = pages.getChildAt(i).findViewById(R.id.coursetail);
                if (list.getAdapter() instanceof CourseExtionAdapter && list.getCount() == 1) {
                    return true;
                }
            }
            return false;
        });
    }

    @Test
    public void memberWatchesAndTheHistoryResumesThere() throws Exception {
        // Logs in 13800000000, the account this test relies on to play a type "2" course, unlike
        // the fresh account in the test above.
        waitFor(logIn("13800000000", "123456")::isFinishing);
        ActivityController<VideoActivity> controller = video("102", "2", null);
        VideoActivity activity = controller.get();
        tapVideo(activity, 1);
        assertEquals("第二节 解方程", playing(activity));
        // Advances the main looper's clock by 42 s while the second video plays, so the player's
        // position reaches 00:00:42, the time the history row reports later.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(42));
        // Real time also passes for about 2.2 s. The pattern on lookerTimer below needs a non-zero
        // seconds figure, so the watch time counted by the wall clock must be at least one second.
        long watched = System.currentTimeMillis() + 2200;
        waitFor(() -> System.currentTimeMillis() > watched);
        // Requests started on pause are drained before stop and destroy, and those started on
        // teardown are drained afterwards, so the history is saved before LookerActivity reads it.
        controller.pause();
        waitFor(() -> HttpUtils.client.dispatcher().runningCallsCount() == 0);
        controller.stop().destroy();
        waitFor(() -> HttpUtils.client.dispatcher().runningCallsCount() == 0);

        LookerActivity looker = Robolectric.buildActivity(LookerActivity.class).setup().get();
        waitFor(() -> rows(looker) > 0);
        assertTrue(text(looker, R.id.lookerTimer).matches("0小时0分[1-9]\\d*秒"));
        RecyclerView list = looker.findViewById(R.id.recyclerView);
        RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(0);
        assertEquals("上次观看到00:00:42", ((TextView) row.itemView.findViewById(R.id.uptime)).getText().toString());
        row.itemView.findViewById(R.id.line_tz).performClick();
        Intent again = shadowOf(looker).getNextStartedActivity();
        assertEquals("1022", again.getStringExtra("playid"));

        VideoActivity resumed = Robolectric.buildActivity(VideoActivity.class, again).setup().get();
        // The sleep and the empty waitFor, which idles the main looper once, let the resumed
        // screen's background work and its posted results settle before the tap.
        Thread.sleep(500);
        waitFor(() -> true);
        resumed.findViewById(R.id.test).performClick();
        waitFor(() -> "第二节 解方程".equals(playing(resumed)));
        // The resumed video must seek to at least 42000 ms, the position saved in the history.
        waitFor(() -> ((MNViderPlayer) resumed.findViewById(R.id.mn_videoplayer)).getVideoCurrentPosition() >= 42000);
        ListView videos = resumed.findViewById(R.id.coursetail);
        // Row 1, the video playing, is drawn selected. Passing that same view back as the
        // convertView for row 0 checks that a recycled row has its selection cleared.
        View playingRow = videos.getAdapter().getView(1, null, videos);
        assertTrue(playingRow.isSelected());
        assertFalse(videos.getAdapter().getView(0, playingRow, videos).isSelected());
    }

    @Test
    public void historyLoadsMoreInPlaceAndRefreshesCleanly() throws Exception {
        newUser();
        String[] courses = {"101", "102", "103", "104", "105", "106", "107", "108", "109", "110", "111"};
        for (String course : courses) {
            // Saves eleven history entries straight through the presenter with an empty callback.
            // Draining after each one makes every insert finish before the next starts and before
            // the history screen loads.
            new VideoHistoryPresenter(RuntimeEnvironment.getApplication(), data -> { }).InsertVodel("5", course, course + "1");
            finishRequests();
        }
        LookerActivity looker = Robolectric.buildActivity(LookerActivity.class).setup().get();
        waitFor(() -> rows(looker) == 10);
        RecyclerView list = looker.findViewById(R.id.recyclerView);
        // Ten rows first, then one more after loading from the end, giving 11.
        pullUpAtEnd(list, looker.findViewById(R.id.refreshLayout));
        waitFor(() -> rows(looker) == 11);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // After the load the list can still scroll up, so it kept its place instead of jumping
        // back to the top.
        assertTrue(list.canScrollVertically(-1));

        list.scrollToPosition(0);
        waitFor(() -> !list.canScrollVertically(-1));
        // While the refresh reply is held back, the list must already be empty, with no attached
        // children, and scrolling it by 300 must not fail. After the reply the list holds exactly
        // the ten-row first page.
        synchronized (server) { // the refresh's answer comes after the list has been scrolled
            pullDown(looker.findViewById(R.id.refreshLayout));
            list.scrollBy(0, 300);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            assertEquals(0, list.getChildCount());
        }
        finishRequests();
        assertEquals(10, rows(looker));
    }

    @Test
    public void subscriptionsOpenFromTheMyTab() throws Exception {
        newUser();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.line_functionfour).performClick();
        main.findViewById(R.id.my_subscription).performClick();
        assertEquals(My_subscriptionActivity.class.getName(), next(main));
    }

    @Test
    public void searchAndCourseInfoScreensShowTheirRows() {
        // The search screen shows five history rows without any waitFor, so they do not come from
        // the server; for the same reason this test needs no throws clause.
        IndexSearchActivity search = Robolectric.buildActivity(IndexSearchActivity.class).setup().get();
        ListView history = search.findViewById(R.id.list_his);
        assertEquals(5, history.getCount());
        assertEquals("历史记录信息", text(history.getAdapter().getView(0, null, history), R.id.text_name));
        history.getAdapter().getView(0, null, history).findViewById(R.id.rl_his).performClick();
        Intent intent = shadowOf(search).getNextStartedActivity();
        assertEquals(HistoryInfoActivity.class.getName(), intent.getComponent().getClassName());
        Robolectric.buildActivity(HistoryInfoActivity.class, intent).setup();

        // Tapping the banner's first child gives the toast "position->0", which names the position
        // tapped.
        CourseInfoActivity info = Robolectric.buildActivity(CourseInfoActivity.class).setup().get();
        assertEquals(1, ((ListView) info.findViewById(R.id.list_course_info)).getCount());
        ViewGroup banner = info.findViewById(R.id.sib_simple_usage);
        banner.getChildAt(0).performClick();
        assertEquals("position->0", ShadowToast.getTextOfLatestToast());
    }
}
