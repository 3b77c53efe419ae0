/*
 * Splits a count of seconds into hours, minutes and seconds. Hours are not capped at 24, so 90000
 * gives "25:00:00".
 */
package jiaoyu.zhuangpei.zhuangpei.utli;

public class TimerUtli {
    /**
     * 3725 gives "01:02:05".
     */
    public static String secToTime(int seconds) {
        return String.format("%02d:%02d:%02d", seconds / 3600, seconds % 3600 / 60, seconds % 60);
    }

    /**
     * 3725 gives "1小时2分5秒".
     */
    public static String secToTimezw(int seconds) {
        return seconds / 3600 + "小时" + seconds % 3600 / 60 + "分" + seconds % 60 + "秒";
    }
}
