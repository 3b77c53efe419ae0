/*
 * Flattens one titled section into adapter positions, with position 0 holding the title and later
 * positions holding the items.
 */
package jiaoyu.zhuangpei.zhuangpei.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 定义返回给适配器的数据类型
 */
public class IndexList {
    //返回给listView分类项的显示数据---分类项标题
    private String title;
    //返回给listView普通项的显示数据----列表
    private List<IndexListType> mList;

    public IndexList(String title){
        this.title = title;
        mList = new ArrayList<IndexListType>();
    }

    public void addItem(IndexListType item){
        mList.add(item);
    }

    //根据ListView条目指定位置返回的条目内容---可能是分类标题类型也可能是普通项，因此是Object
    public Object getItem(int position){
        // Example: with two items added, size() is 3; getItem(0) is the title, and getItem(2) is
        // mList.get(1).
        if (position == 0){
            return title;
        }
        // A position at or beyond size(), or a negative one, makes the list throw
        // IndexOutOfBoundsException.
        return mList.get(position - 1);
    }

    public int size(){
        return mList.size() + 1;
    }
}
