/*
 * Shows a search-history list made of five copies of one fixed placeholder string, displayed in
 * list_his through IndexHistoryAdapter.
 */
package jiaoyu.zhuangpei.zhuangpei;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import jiaoyu.zhuangpei.zhuangpei.adapter.IndexHistoryAdapter;

public class IndexSearchActivity extends AppCompatActivity {
    private ListView list_his;
    private IndexHistoryAdapter historyAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_index_search);
        list_his = (ListView) findViewById(R.id.list_his);
        List<String> list = new ArrayList<>();
        // The entries are fixed; nothing is read from storage or from user input.
        for(int i=0;i<5;i++){
            list.add("历史记录信息");
        }
        historyAdapter = new IndexHistoryAdapter(IndexSearchActivity.this,list);
        list_his.setAdapter(historyAdapter);
    }
}
