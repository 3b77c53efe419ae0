/*
 * Holds the two lists free and jinpin, typed List<?>. Readers get their elements only as Object,
 * and nothing but null can be added through the getters.
 */
package jiaoyu.zhuangpei.zhuangpei.bean;

import java.util.List;

public class IndexCourseBean {


    /**
     * free : []
     * jinpin : []
     */

    private List<?> free;
    private List<?> jinpin;

    public List<?> getFree() {
        return free;
    }

    public void setFree(List<?> free) {
        this.free = free;
    }

    public List<?> getJinpin() {
        return jinpin;
    }

    public void setJinpin(List<?> jinpin) {
        this.jinpin = jinpin;
    }

    @Override
    public String toString() {
        return "IndexCourseBean{" +
                "free=" + free +
                ", jinpin=" + jinpin +
                '}';
    }
}
