/*
 * Shows a course page with an auto-scrolling image banner fed from DataProvider, a list built from
 * a single fixed text entry, and a share icon that opens Commodity_shareActivity. Tapping the
 * banner only shows a toast with the tapped position.
 */
package jiaoyu.zhuangpei.zhuangpei;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.flyco.banner.widget.Banner.base.BaseBanner;

import java.util.ArrayList;
import java.util.List;

import jiaoyu.zhuangpei.zhuangpei.ItemView.SimpleImageBanner;
import jiaoyu.zhuangpei.zhuangpei.adapter.CourseInfoAdpter;
import jiaoyu.zhuangpei.zhuangpei.utli.DataProvider;

public class CourseInfoActivity extends AppCompatActivity {
    private SimpleImageBanner sib;
    private ListView list_course_info;
    private ImageView fenxiang;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course_info);
        sib = (SimpleImageBanner) findViewById(R.id.sib_simple_usage);
        list_course_info = (ListView) findViewById(R.id.list_course_info);
        fenxiang= (ImageView) findViewById(R.id.fenxiang);
        sib.setSource(DataProvider.getList()).startScroll();
        // The adapter gets a one-element list, so the ListView shows a single row.
        List<String > list=new ArrayList<>();
        list.add("隐喻");
        CourseInfoAdpter adpter=new CourseInfoAdpter(list,this);
        list_course_info.setAdapter(adpter);
        sib.setOnItemClickL(new BaseBanner.OnItemClickL() {
            @Override
            public void onItemClick(int position) {
                // position is the index of the tapped item in the banner's source list.
                Toast.makeText(CourseInfoActivity.this, "position->" + position, Toast.LENGTH_SHORT).show();
            }
        });

        fenxiang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(CourseInfoActivity.this,Commodity_shareActivity.class);
                startActivity(intent);
            }
        });
    }
}
