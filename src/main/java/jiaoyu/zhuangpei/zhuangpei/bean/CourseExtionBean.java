/*
 * Plain mutable holder for four String values (id, coursedeclare, declareurl, declareinfo), each
 * with a getter and a setter and no validation.
 */
package jiaoyu.zhuangpei.zhuangpei.bean;

public class CourseExtionBean {
	/**
	 * A String id, unlike the Integer id in BankCardBean, so callers compare it as text.
	 */
	private String id;
	private String coursedeclare;
	private String declareurl;
	private String declareinfo;
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getCoursedeclare() {
		return coursedeclare;
	}
	public void setCoursedeclare(String coursedeclare) {
		this.coursedeclare = coursedeclare;
	}
	public String getDeclareurl() {
		return declareurl;
	}
	public void setDeclareurl(String declareurl) {
		this.declareurl = declareurl;
	}
	public String getDeclareinfo() {
		return declareinfo;
	}
	public void setDeclareinfo(String declareinfo) {
		this.declareinfo = declareinfo;
	}
	@Override
	public String toString() {
		return "CourseExtionBean{" +
				"id='" + id + '\'' +
				", coursedeclare='" + coursedeclare + '\'' +
				", declareurl='" + declareurl + '\'' +
				", declareinfo='" + declareinfo + '\'' +
				'}';
	}
}
