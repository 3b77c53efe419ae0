/*
 * Stand-in for the Sobot customer-service SDK's chat screen (com.sobot.chat): the chat service is
 * not here, so the screen says so.
 */
package com.sobot.chat;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

public class SobotChatActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setGravity(Gravity.CENTER);
        text.setText("在线客服（Sobot 客服聊天的替身：此处没有客服服务）");
        setContentView(text);
    }
}
