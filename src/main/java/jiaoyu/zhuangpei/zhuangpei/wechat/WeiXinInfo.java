/*
 * Serializable holder of a WeChat user's openid, avatar URL, nickname and sex. Being Serializable,
 * it can travel as an Intent extra, as the bind screen receives it under "wechatInfo" in the
 * tests.
 */
package jiaoyu.zhuangpei.zhuangpei.wechat;

import java.io.Serializable;

public class WeiXinInfo implements Serializable {
    private String openid;
    private String headimgurl;
    private String nickname;
    private String sex;

    public String getOpenid() {
        return openid;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    public String getHeadimgurl() {
        return headimgurl;
    }

    public void setHeadimgurl(String headimgurl) {
        this.headimgurl = headimgurl;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }
}
