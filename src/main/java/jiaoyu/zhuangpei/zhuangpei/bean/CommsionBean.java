/*
 * A plain holder for one record's five string fields (phone, payphone, getmoney, paymoney and
 * paytime), each with a getter and setter. It does no checking or conversion, so amounts and times
 * stay as text.
 */
package jiaoyu.zhuangpei.zhuangpei.bean;

public class CommsionBean {
    private String phone;
    private String payphone;
    private String getmoney;
    private String paymoney;
    private String paytime;

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getPayphone() {
        return payphone;
    }

    public void setPayphone(String payphone) {
        this.payphone = payphone;
    }

    public String getGetmoney() {
        return getmoney;
    }

    public void setGetmoney(String getmoney) {
        this.getmoney = getmoney;
    }

    public String getPaymoney() {
        return paymoney;
    }

    public void setPaymoney(String paymoney) {
        this.paymoney = paymoney;
    }

    public String getPaytime() {
        return paytime;
    }

    public void setPaytime(String paytime) {
        this.paytime = paytime;
    }
}
