/*
 * Stand-in for the Sobot customer-service SDK's Information (com.sobot.chat), a chat service that
 * is not here.
 */
package com.sobot.chat.api.model;

import java.io.Serializable;

public class Information implements Serializable {
    private String appkey;

    public String getAppkey() {
        return appkey;
    }

    public void setAppkey(String appkey) {
        this.appkey = appkey;
    }
}
