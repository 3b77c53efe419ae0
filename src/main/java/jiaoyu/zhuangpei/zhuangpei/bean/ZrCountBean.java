/*
 * Holds one record as four strings (count, time, overname, comgo), each set and read through a
 * plain accessor pair and never parsed here.
 */
package jiaoyu.zhuangpei.zhuangpei.bean;

public class ZrCountBean {
    /**
     * The count stays text, so any arithmetic on it needs parsing by the caller.
     */
    private String count;
    private String time;
    private String overname;
    private String comgo;

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getOvername() {
        return overname;
    }

    public void setOvername(String overname) {
        this.overname = overname;
    }

    public String getComgo() {
        return comgo;
    }

    public void setComgo(String comgo) {
        this.comgo = comgo;
    }
}
