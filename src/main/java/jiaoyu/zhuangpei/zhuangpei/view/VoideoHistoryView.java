/*
 * One-method callback that hands a screen a result string.
 */
package jiaoyu.zhuangpei.zhuangpei.view;

public interface VoideoHistoryView {
    void InsertViodel(String s);
}
