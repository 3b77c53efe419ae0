/*
 * Mutable holder for one bank-card record. It has nine fields, each with a getter and a setter,
 * plus a toString; nothing checks, defaults or converts any of them.
 */
package jiaoyu.zhuangpei.zhuangpei.bean;

public class BankCardBean {
	/**
	 * Boxed Integer, so it stays null until setId is called. Unboxing it to an int before then
	 * throws NullPointerException.
	 */
	private Integer id ;
	private String phone;	
	private String name;
	private String card;	
	private String opencardbank	;   
	private String opencardbankz ;
	private String state ;
	/**
	 * Kept as a String rather than a date type, so nothing here parses or checks its format; the
	 * setter's text is returned as given.
	 */
	private String cratetime;
	private String moren;
	

	public String getMoren() {
		return moren;
	}
	public void setMoren(String moren) {
		this.moren = moren;
	}
	public Integer getId() {
		return id;
	}
	public void setId(Integer id) {
		this.id = id;
	}
	public String getPhone() {
		return phone;
	}
	public void setPhone(String phone) {
		this.phone = phone;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getCard() {
		return card;
	}
	public void setCard(String card) {
		this.card = card;
	}
	public String getOpencardbank() {
		return opencardbank;
	}
	public void setOpencardbank(String opencardbank) {
		this.opencardbank = opencardbank;
	}
	public String getOpencardbankz() {
		return opencardbankz;
	}
	public void setOpencardbankz(String opencardbankz) {
		this.opencardbankz = opencardbankz;
	}
	public String getState() {
		return state;
	}
	public void setState(String state) {
		this.state = state;
	}
	public String getCratetime() {
		return cratetime;
	}
	public void setCratetime(String cratetime) {
		this.cratetime = cratetime;
	}
	@Override
	public String toString() {
		return "BankCardBean [id=" + id + ", phone=" + phone + ", name=" + name + ", card=" + card + ", opencardbank="
				+ opencardbank + ", opencardbankz=" + opencardbankz + ", state=" + state + ", cratetime=" + cratetime
				+ "]";
	}
	
	
}
