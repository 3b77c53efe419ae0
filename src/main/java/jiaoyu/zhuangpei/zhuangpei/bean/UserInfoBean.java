/*
 * Holds one user's profile as 24 fields: identity, contact, VIP flags, points, money, bank card,
 * viewing total and a token. Every field is public and also has a getter and a setter, so direct
 * writes and setter calls change the same value. Except for the Integer id, all values are
 * Strings, so nothing here parses, validates or defaults them; numeric or yes/no meaning is left
 * to whoever reads them.
 */
package jiaoyu.zhuangpei.zhuangpei.bean;

public class UserInfoBean {
	/**
	 * Public, so other code may assign it without going through setId. Until then it is null, and
	 * unboxing it throws NullPointerException.
	 */
	public Integer id;
	public String TOKEN;
	public String USERNAME;//用户名
	public String IMGINFO;//头像路径
	public String NICKNAME;//昵称
	/**
	 * A String, not a boolean, so it is never converted or checked here.
	 */
	public String VIP;//是否是VIP
	public String NAME;//名字
	public String SCHOOL;//学校名称
	public String SEX;
	public String GRADE;
	public String EMAIL;
	public String WX;
	public String VIPTIME;
	/**
	 * INTEGRAL and COMMISSIONMONEY are text, so any sum or comparison must parse them first, and a
	 * non-numeric value fails only at that point.
	 */
	public String INTEGRAL;//用户积分
	public String COMMISSIONMONEY;//用户金额
	public String BANKCARD;//用户银行卡
	public String PAYBABY;
	public String STATE;
	public String CRATETIME;
	public String TATOLTIME;//观看总时长
	public String WXOPENID;//用户微信OPENID
	public String UP_VIP;
	public String AGENCY_VIP;
	public String PERSON_NUMBER;//推荐人数

	public String getTOKEN() {
		return TOKEN;
	}

	/**
	 * The parameter has the same name as the field, so this. is required. Without it the
	 * assignment would copy the parameter onto itself and leave the field unchanged; the same
	 * holds for WXOPENID, UP_VIP, AGENCY_VIP and PERSON_NUMBER.
	 */
	public void setTOKEN(String TOKEN) {
		this.TOKEN = TOKEN;
	}

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public String getUSERNAME() {
		return USERNAME;
	}
	/**
	 * This parameter differs from the field only in case, so the bare assignment already reaches
	 * the field.
	 */
	public void setUSERNAME(String uSERNAME) {
		USERNAME = uSERNAME;
	}
	public String getIMGINFO() {
		return IMGINFO;
	}
	public void setIMGINFO(String iMGINFO) {
		IMGINFO = iMGINFO;
	}
	public String getNICKNAME() {
		return NICKNAME;
	}
	public void setNICKNAME(String nICKNAME) {
		NICKNAME = nICKNAME;
	}
	public String getVIP() {
		return VIP;
	}
	public void setVIP(String vIP) {
		VIP = vIP;
	}
	public String getNAME() {
		return NAME;
	}
	public void setNAME(String nAME) {
		NAME = nAME;
	}
	public String getSCHOOL() {
		return SCHOOL;
	}
	public void setSCHOOL(String sCHOOL) {
		SCHOOL = sCHOOL;
	}
	public String getSEX() {
		return SEX;
	}
	public void setSEX(String sEX) {
		SEX = sEX;
	}
	public String getGRADE() {
		return GRADE;
	}
	public void setGRADE(String gRADE) {
		GRADE = gRADE;
	}
	public String getEMAIL() {
		return EMAIL;
	}
	public void setEMAIL(String eMAIL) {
		EMAIL = eMAIL;
	}
	public String getWX() {
		return WX;
	}
	public void setWX(String wX) {
		WX = wX;
	}
	public String getVIPTIME() {
		return VIPTIME;
	}
	public void setVIPTIME(String vIPTIME) {
		VIPTIME = vIPTIME;
	}
	public String getINTEGRAL() {
		return INTEGRAL;
	}
	public void setINTEGRAL(String iNTEGRAL) {
		INTEGRAL = iNTEGRAL;
	}
	public String getCOMMISSIONMONEY() {
		return COMMISSIONMONEY;
	}
	public void setCOMMISSIONMONEY(String cOMMISSIONMONEY) {
		COMMISSIONMONEY = cOMMISSIONMONEY;
	}
	public String getBANKCARD() {
		return BANKCARD;
	}
	public void setBANKCARD(String bANKCARD) {
		BANKCARD = bANKCARD;
	}
	public String getPAYBABY() {
		return PAYBABY;
	}
	public void setPAYBABY(String pAYBABY) {
		PAYBABY = pAYBABY;
	}
	public String getSTATE() {
		return STATE;
	}
	public void setSTATE(String sTATE) {
		STATE = sTATE;
	}
	public String getCRATETIME() {
		return CRATETIME;
	}
	public void setCRATETIME(String cRATETIME) {
		CRATETIME = cRATETIME;
	}


	public String getWXOPENID() {
		return WXOPENID;
	}

	public void setWXOPENID(String WXOPENID) {
		this.WXOPENID = WXOPENID;
	}

	public String getUP_VIP() {
		return UP_VIP;
	}

	public void setUP_VIP(String UP_VIP) {
		this.UP_VIP = UP_VIP;
	}

	public String getAGENCY_VIP() {
		return AGENCY_VIP;
	}

	public void setAGENCY_VIP(String AGENCY_VIP) {
		this.AGENCY_VIP = AGENCY_VIP;
	}

	public String getPERSON_NUMBER() {
		return PERSON_NUMBER;
	}

	public void setPERSON_NUMBER(String PERSON_NUMBER) {
		this.PERSON_NUMBER = PERSON_NUMBER;
	}

	public String getTATOLTIME() {
		return TATOLTIME;
	}
	public void setTATOLTIME(String tATOLTIME) {
		TATOLTIME = tATOLTIME;
	}
	/**
	 * Lists all 24 fields in a different order from their declaration, ending with TOKEN; unset
	 * values print as null.
	 */
	@Override
	public String toString() {
		return "UserInfoBean [id=" + id + ", USERNAME=" + USERNAME + ", IMGINFO=" + IMGINFO + ", NICKNAME=" + NICKNAME
				+ ", VIP=" + VIP + ", NAME=" + NAME + ", SCHOOL=" + SCHOOL + ", SEX=" + SEX + ", GRADE=" + GRADE
				+ ", EMAIL=" + EMAIL + ", WX=" + WX + ", VIPTIME=" + VIPTIME + ", INTEGRAL=" + INTEGRAL
				+ ", COMMISSIONMONEY=" + COMMISSIONMONEY + ", BANKCARD=" + BANKCARD + ", PAYBABY=" + PAYBABY
				+ ", STATE=" + STATE + ", CRATETIME=" + CRATETIME + ", WXOPENID=" + WXOPENID + ", UP_VIP=" + UP_VIP
				+ ", AGENCY_VIP=" + AGENCY_VIP + ", PERSON_NUMBER=" + PERSON_NUMBER + ", TATOLTIME=" + TATOLTIME
				+ ", TOKEN=" + TOKEN + "]";
	}

}
