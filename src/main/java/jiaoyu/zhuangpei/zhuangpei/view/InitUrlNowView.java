/*
 * One-method callback that hands a screen a list of CourseVideoBean.
 */
package jiaoyu.zhuangpei.zhuangpei.view;

import java.util.List;

import jiaoyu.zhuangpei.zhuangpei.bean.CourseVideoBean;

public interface InitUrlNowView {
    void getNowViodo(List<CourseVideoBean> list);
}
