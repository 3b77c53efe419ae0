/*
 * Carries one course video: a boxed numeric id plus three strings for its text, address and
 * length. toString prints all four for logging.
 */
package jiaoyu.zhuangpei.zhuangpei.bean;

public class CourseVideoBean {
    /**
     * Integer rather than int, so an unset id is null and unboxing it into an int would throw.
     */
    private Integer id;
    private String videoinfo;
    private String videourl;
    /**
     * The length is kept as text, so nothing here converts it to seconds.
     */
    private String videotime;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getVideoinfo() {
        return videoinfo;
    }

    public void setVideoinfo(String videoinfo) {
        this.videoinfo = videoinfo;
    }

    public String getVideourl() {
        return videourl;
    }

    public void setVideourl(String videourl) {
        this.videourl = videourl;
    }

    public String getVideotime() {
        return videotime;
    }

    public void setVideotime(String videotime) {
        this.videotime = videotime;
    }

    @Override
    public String toString() {
        return "CourseVideoBean{" + "id=" + id + ", " + "videoinfo=" + videoinfo + ", " + "videourl=" + videourl + ", " + "videotime=" + videotime + "}";
    }
}
