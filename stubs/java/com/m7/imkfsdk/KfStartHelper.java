package com.m7.imkfsdk;

import android.app.Activity;
import android.widget.Toast;

/**
 * Stand-in for the customer-service SDK, whose chat server can't be had: a toast names the chat's user.
 */
public class KfStartHelper {

    private final Activity activity;

    public KfStartHelper(Activity activity) {
        this.activity = activity;
    }

    public void initSdkChat(String accessId, String userName, String userId) {
        Toast.makeText(activity, "客服: " + userName + " (" + userId + ")", Toast.LENGTH_SHORT).show();
    }
}
