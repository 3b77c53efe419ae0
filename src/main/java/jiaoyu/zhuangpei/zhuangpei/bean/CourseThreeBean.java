/*
 * Carries one course row as five strings, each set and read through a plain accessor pair. Every
 * field starts null, and nothing here parses or checks them.
 */
package jiaoyu.zhuangpei.zhuangpei.bean;

public class CourseThreeBean {
    private String coursename;
    /**
     * Kept as a string, so any count in it is never parsed or range-checked here.
     */
    private String coursenumber;
    private String id;
    private String courseimg;
    /**
     * The snake_case field name carries over to the accessors, getCourse_type and setCourse_type.
     */
    private String course_type;

    public String getCoursename() {
        return coursename;
    }

    public void setCoursename(String coursename) {
        this.coursename = coursename;
    }

    public String getCoursenumber() {
        return coursenumber;
    }

    public void setCoursenumber(String coursenumber) {
        this.coursenumber = coursenumber;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCourseimg() {
        return courseimg;
    }

    public void setCourseimg(String courseimg) {
        this.courseimg = courseimg;
    }

    public String getCourse_type() {
        return course_type;
    }

    public void setCourse_type(String course_type) {
        this.course_type = course_type;
    }
}
