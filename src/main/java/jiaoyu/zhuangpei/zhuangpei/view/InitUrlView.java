/*
 * One-method callback that hands a screen a LookHisTory record.
 */
package jiaoyu.zhuangpei.zhuangpei.view;

import jiaoyu.zhuangpei.zhuangpei.bean.LookHisTory;

public interface InitUrlView {
    void getViodo(LookHisTory history);
}
