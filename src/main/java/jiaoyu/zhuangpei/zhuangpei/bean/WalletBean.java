/*
 * Holds one wallet record: an int id plus four strings for the amount, the state, the order time
 * and the payment type.
 */
package jiaoyu.zhuangpei.zhuangpei.bean;

public class WalletBean {
    /**
     * A primitive int, so an unset id reads as 0 and not null.
     */
    private int id;
    /**
     * The amount stays text, so adding amounts up needs parsing by the caller.
     */
    private String money;
    private String state;
    private String order_time;
    private String pay_type;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getOrder_time() {
        return order_time;
    }

    public void setOrder_time(String order_time) {
        this.order_time = order_time;
    }

    public String getPay_type() {
        return pay_type;
    }

    public void setPay_type(String pay_type) {
        this.pay_type = pay_type;
    }
}
