/*
 * Returns the banner pictures as drawable resource ids, in a new list on each call with the same
 * three ids in the same order.
 */
package jiaoyu.zhuangpei.zhuangpei.utli;

import java.util.ArrayList;
import java.util.List;

import jiaoyu.zhuangpei.zhuangpei.R;

/**
 * The pictures of the course banner.
 */
public class DataProvider {
    public static List<Integer> getList() {
        // A fresh list each time, so a caller may change it without affecting later calls.
        List<Integer> list = new ArrayList<>();
        list.add(R.mipmap.img_video);
        list.add(R.mipmap.teacher);
        list.add(R.mipmap.index_icon);
        return list;
    }
}
