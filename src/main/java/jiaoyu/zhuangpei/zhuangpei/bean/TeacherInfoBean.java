/*
 * Holds one teacher's profile as six strings, each set and read through a plain accessor pair.
 * FunctionTeacher fills every field from the JSON key of the same name and passes the list to
 * TeacherAdapter.
 */
package jiaoyu.zhuangpei.zhuangpei.bean;

public class TeacherInfoBean {
    private String teacher_name;
    /**
     * Stored and returned exactly as received under the "grafer" key.
     */
    private String grafer;
    private String subject;
    private String major;
    private String school;
    /**
     * Holds the picture as text taken straight from the "teacher_img" key, with no check on its
     * form.
     */
    private String teacher_img;

    public String getTeacher_name() {
        return teacher_name;
    }

    public void setTeacher_name(String teacher_name) {
        this.teacher_name = teacher_name;
    }

    public String getGrafer() {
        return grafer;
    }

    public void setGrafer(String grafer) {
        this.grafer = grafer;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getMajor() {
        return major;
    }

    public void setMajor(String major) {
        this.major = major;
    }

    public String getSchool() {
        return school;
    }

    public void setSchool(String school) {
        this.school = school;
    }

    public String getTeacher_img() {
        return teacher_img;
    }

    public void setTeacher_img(String teacher_img) {
        this.teacher_img = teacher_img;
    }
}
