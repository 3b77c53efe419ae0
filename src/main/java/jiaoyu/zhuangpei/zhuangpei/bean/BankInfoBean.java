/*
 * A plain holder for one record's nine fields, each with a matching getter and setter and no other
 * logic. The field names are kept exactly as spelled here: amunt, unmber and userphone.
 */
package jiaoyu.zhuangpei.zhuangpei.bean;

public class BankInfoBean {
    /**
     * id is the only numeric field. Every other value, including amunt and time, is kept as text,
     * so any arithmetic or date handling must parse it first.
     */
    private int id;
    private String amunt;
    private String orderid;
    private String remark;
    private String serialnumber;
    private String unmber;
    private String state;
    private String time;
    private String userphone;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getAmunt() {
        return amunt;
    }

    public void setAmunt(String amunt) {
        this.amunt = amunt;
    }

    public String getOrderid() {
        return orderid;
    }

    public void setOrderid(String orderid) {
        this.orderid = orderid;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getSerialnumber() {
        return serialnumber;
    }

    public void setSerialnumber(String serialnumber) {
        this.serialnumber = serialnumber;
    }

    public String getUnmber() {
        return unmber;
    }

    public void setUnmber(String unmber) {
        this.unmber = unmber;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getUserphone() {
        return userphone;
    }

    public void setUserphone(String userphone) {
        this.userphone = userphone;
    }
}
