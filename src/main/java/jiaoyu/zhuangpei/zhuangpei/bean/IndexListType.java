/*
 * Holds one course row shown in a home page section. FunctionIndex's readSection sets id,
 * courseName, courseNum and imgUrl from the keys id, coursename, coursenumber and courseimg.
 */
package jiaoyu.zhuangpei.zhuangpei.bean;

public class IndexListType {
    private String imgUrl;
    private String courseName;
    private String courseNum;
    /**
     * readSection never sets this, so on those rows it stays null.
     */
    private String courseState;
    private String id;

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getCourseName() {
        return courseName;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public String getCourseNum() {
        return courseNum;
    }

    public void setCourseNum(String courseNum) {
        this.courseNum = courseNum;
    }

    public String getCourseState() {
        return courseState;
    }

    public void setCourseState(String courseState) {
        this.courseState = courseState;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
