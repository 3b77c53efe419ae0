/*
 * Mutable holder for one viewing record of a course: who watched (phone, userid), which course and
 * play item, its image, and watch times. Every field is a String, and there is no toString, so
 * printing shows the default Object form.
 */
package jiaoyu.zhuangpei.zhuangpei.bean;

public class LookerBean {
	private String phone;
	private String courseid;
	private String coursename;
	/**
	 * Stored separately from courseid; this class never links the two or checks them.
	 */
	private String playid;
	private String courseImg;
	/**
	 * Durations and time points are kept as text, so any arithmetic on them needs parsing by the
	 * caller, and malformed values fail only there.
	 */
	private String looktime;//持续观看时常
	private String lostime;//观看记录时间点
	/**
	 * Neither cratetime nor uptime is set automatically; both stay null until their setters are
	 * called.
	 */
	private String cratetime;
	private String uptime;
	private String userid;

	public String getPlayid() {
		return playid;
	}

	public void setPlayid(String playid) {
		this.playid = playid;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getLooktime() {
		return looktime;
	}
	public void setLooktime(String looktime) {
		this.looktime = looktime;
	}
	public String getCoursename() {
		return coursename;
	}
	public void setCoursename(String coursename) {
		this.coursename = coursename;
	}
	public String getCourseid() {
		return courseid;
	}
	public void setCourseid(String courseid) {
		this.courseid = courseid;
	}
	public String getCourseImg() {
		return courseImg;
	}
	public void setCourseImg(String courseImg) {
		this.courseImg = courseImg;
	}
	public String getLostime() {
		return lostime;
	}
	public void setLostime(String lostime) {
		this.lostime = lostime;
	}
	public String getUptime() {
		return uptime;
	}
	public void setUptime(String uptime) {
		this.uptime = uptime;
	}
	public String getUserid() {
		return userid;
	}
	public void setUserid(String userid) {
		this.userid = userid;
	}
	public String getCratetime() {
		return cratetime;
	}
	public void setCratetime(String cratetime) {
		this.cratetime = cratetime;
	}
	
	
}
