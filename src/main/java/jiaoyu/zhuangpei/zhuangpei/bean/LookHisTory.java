/*
 * Holds one viewing history record as seven strings, each set and read through a plain accessor
 * pair. Times, the phone number and the video address are kept as text and never parsed here.
 * Every field starts null until its setter is called.
 */
package jiaoyu.zhuangpei.zhuangpei.bean;

public class LookHisTory {
    /**
     * A string id, unlike CourseVideoBean's Integer, so no unboxing can fail on it.
     */
    private String id;
    private String lostime;
    private String phone;
    /**
     * Kept as unparsed text; any ordering of records by this time must be done by the caller.
     */
    private String uptime;
    private String videoinfo;
    private String videourl;
    private String videotime;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getLostime() {
        return lostime;
    }

    public void setLostime(String lostime) {
        this.lostime = lostime;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getUptime() {
        return uptime;
    }

    public void setUptime(String uptime) {
        this.uptime = uptime;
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
}
