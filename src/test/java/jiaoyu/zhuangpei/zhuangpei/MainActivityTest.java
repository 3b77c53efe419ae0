/*
 * Taps MainActivity's four bottom tabs in turn. Each tap must move the ViewPager to that tab's
 * index, and the page must then show its content: categories, teachers, or the logged-out user
 * name. Last, the test comes back to the home page.
 */
package jiaoyu.zhuangpei.zhuangpei;

import android.support.v4.view.ViewPager;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class MainActivityTest extends AppTest {
    @Test
    public void eachTabShowsItsPage() throws Exception {
        final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewPager pager = activity.findViewById(R.id.vp_content);
        // Waits for the home grid before switching, so the home page's load has finished before
        // the other tabs start theirs.
        waitFor(() -> ((GridView) activity.findViewById(R.id.index_grid)).getCount() == 4);

        activity.findViewById(R.id.line_functiontow).performClick();
        assertEquals(1, pager.getCurrentItem());
        // The category page fills two views, a tab strip with two entries and a grid with two
        // categories. The grid is looked up inside the condition because it may not exist yet.
        waitFor(() -> ((LinearLayout) activity.findViewById(R.id.type_tabs)).getChildCount() == 2);
        waitFor(() -> activity.findViewById(R.id.juhe_gridview) != null
                && ((GridView) activity.findViewById(R.id.juhe_gridview)).getCount() == 2);

        activity.findViewById(R.id.line_functionthree).performClick();
        assertEquals(2, pager.getCurrentItem());
        waitFor(() -> ((ListView) activity.findViewById(R.id.theacher_list)).getCount() == 2);

        activity.findViewById(R.id.line_functionfour).performClick();
        assertEquals(3, pager.getCurrentItem());
        // No one logs in during this test, so the my tab shows the logged-out label.
        waitFor(() -> "点击登陆".equals(text(activity, R.id.user_name)));

        activity.findViewById(R.id.line_functionone).performClick();
        assertEquals(0, pager.getCurrentItem());
        assertTrue(activity.findViewById(R.id.index_grid).isShown());
    }
}
