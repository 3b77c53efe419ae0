/*
 * Stand-in for the Sobot SDK's ScreenUtils (com.sobot.chat): dp to pixels.
 */
package com.sobot.chat.utils;

import android.content.Context;

public class ScreenUtils {
    public static int dip2px(Context context, float dpValue) {
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
