/*
 * Builds a Notification with icon, ticker, time and a click intent through the field-based API,
 * and returns it unposted so callers can add flags and post it themselves.
 */
package com.selrito.android.application;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;

public class Notifier {

    public static  Notification createNotification(int icon,
    		CharSequence tickerText, long when,
    		Context context, CharSequence contentTitle,
    		CharSequence contentText, PendingIntent contentIntent
    		) {
        Notification notification = new Notification();
        //图标
        notification.icon = icon;
        //提示
        notification.tickerText = tickerText;
        //时间
        notification.when = when;
        // setLatestEventInfo fills the standard title and text layout and sets the intent that
        // fires when the entry is tapped.
        notification.setLatestEventInfo(
                context, 
                contentTitle, 
                contentText, 
                contentIntent);
        
        return notification;
    }

}
