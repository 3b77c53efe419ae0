/*
 * Carries one course category as three strings, each set and read through a plain accessor pair.
 * toString gives a readable dump for logs.
 */
package jiaoyu.zhuangpei.zhuangpei.bean;

public class CourseTypeTwo {
    private String courseimg;
    private String coursename;
    private String id;

    public String getCourseimg() {
        return courseimg;
    }

    public void setCourseimg(String courseimg) {
        this.courseimg = courseimg;
    }

    public String getCoursename() {
        return coursename;
    }

    public void setCoursename(String coursename) {
        this.coursename = coursename;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    @Override
    public String toString() {
        // Joins the fields in declaration order, and a null field prints as "null", e.g.
        // CourseTypeTwo{courseimg=null, coursename=Math, id=4}.
        return "CourseTypeTwo{" + "courseimg=" + courseimg + ", " + "coursename=" + coursename + ", " + "id=" + id + "}";
    }
}
