/*
 * Callbacks that give a screen course data as a string and a CourseInfo list.
 */
package jiaoyu.zhuangpei.zhuangpei.view;

import java.util.List;

import jiaoyu.zhuangpei.zhuangpei.bean.CourseInfo;

public interface IndexView {
    void GetCourseInfo(String data);

    void GetImgInfo(List<CourseInfo> list);
}
