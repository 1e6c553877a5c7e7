/*
 * Sends the count as a badge-count broadcast tagged with this app's package and MainActivity's
 * class name, so a receiver can tell which launcher icon the number belongs to.
 */
package com.zxy.studentapp.badges;

import android.app.Notification;
import android.content.Context;
import android.content.Intent;

import com.zxy.studentapp.MainActivity;

public class IconBadgeNumManager {

    public void setIconBadgeNum(Context context, Notification notification, int count) {
        Intent intent = new Intent("android.intent.action.BADGE_COUNT_UPDATE");
        intent.putExtra("badge_count", count);
        intent.putExtra("badge_count_package_name", context.getPackageName());
        intent.putExtra("badge_count_class_name", MainActivity.class.getName());
        context.sendBroadcast(intent);
    }
}
