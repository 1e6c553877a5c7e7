package com.veldetra.utils;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.support.annotation.RequiresApi;
import android.support.v4.app.NotificationCompat;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import com.google.gson.Gson;
import com.m7.imkfsdk.KfStartHelper;
import com.m7.imkfsdk.utils.PermissionUtils;
import com.tencent.smtt.sdk.WebView;
import com.yongchun.library.utils.CropUtil;
import com.yongchun.library.view.ImageSelectorActivity;
import com.zhixueyun.commonlib.utils.PhoneUtils;
import com.zxy.jsctet.R;
import com.zxy.studentapp.MainActivity;
import com.zxy.studentapp.badges.IconBadgeNumManager;
import com.zxy.studentapp.common.bean.Userbean;

import java.io.IOException;
import java.util.ArrayList;

public class HybridHandlerPlugin {
    public HybridHandlerPlugin(WebView webView, Context context) {
        // A Context that is not an Activity leaves context null, and openCamera and
        // openCustomerService both use it.
        if (context instanceof Activity) {
            this.context = (Activity) context;
        }
        helper = new KfStartHelper(this.context);
        this.mContext = context;
    }

    WebView webview;
    Activity context;
    Context mContext;

    /**
     * Sets only mainActivity; context, mContext and helper stay null with this constructor.
     */
    public HybridHandlerPlugin(MainActivity activity) {
        this.mainActivity = activity;
    }

    MainActivity mainActivity;
    KfStartHelper helper;

    @JavascriptInterface
    public void openCamera(String name) {

        if (PhoneUtils.checkPermission(context, 0)) {
            int mode = 2;
            boolean isShow = true;
            boolean isPreview = false;
            int maxNumber = 1;
            boolean isCrop = true;
            boolean isAutoCloseCompleted = true;
            // maxNumber 1 with cropping, so the picker returns at most one path.
            Intent intent = ImageSelectorActivity.getInitIntent(context, maxNumber, mode, isShow, isPreview, isCrop, 1, isAutoCloseCompleted);
            // Request code 22 must match the check in onActivityResult.
            context.startActivityForResult(intent, 22);
        }

    }

    @JavascriptInterface
    public void openCustomerService(final String userJson) {
        Log.v("playstate", userJson);
        // Permissions are requested, and the chat started, below API 23 (granted at install) or when
        // no rationale is due for one of these permissions.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || PermissionUtils.hasAlwaysDeniedPermission(context, "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_PHONE_STATE", "android.permission.READ_EXTERNAL_STORAGE")) {
            PermissionUtils.requestPermissions(context, 17, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_PHONE_STATE", "android.permission.READ_EXTERNAL_STORAGE"},
                    new PermissionUtils.OnPermissionListener() {
                        @Override
                        public void onPermissionGranted() {
                            // userJson is JSON mapped onto Userbean; its full name and name identify the
                            // chat user.
                            Userbean userbean = new Gson().fromJson(userJson, Userbean.class);
                            helper.initSdkChat("YOUR_ACCESS_ID", userbean.getFullName(), userbean.getName());
                        }

                        @Override
                        public void onPermissionDenied(String[] deniedPermissions) {
                            Toast.makeText(context, R.string.notpermession, Toast.LENGTH_SHORT).show();
                            new Handler().postDelayed(new Runnable() {
                                public void run() {
                                }
                            }, 2000);
                        }
                    });
        }
    }

    @JavascriptInterface
    public void setMessagePoint(final int count) {
        try {
            // Blocks the calling bridge thread for one second before posting.
            Thread.sleep(1000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        sendIconNumNotification(count);
    }


    private void sendIconNumNotification(int count) {
        NotificationManager notifyMgr = (NotificationManager) mContext.getSystemService(Activity.NOTIFICATION_SERVICE);
        if (notifyMgr == null) {
            return;
        }
        // Stays null below API 26, where notification channels do not exist.
        String channelId = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Re-creating a channel with the same id on every call does not change its importance.
            NotificationChannel channel = createNotificationChannel();
            notifyMgr.createNotificationChannel(channel);
            channelId = channel.getId();
        }
        try {
            Notification notify = new NotificationCompat.Builder(mContext, channelId)
                    .setSmallIcon(R.mipmap.icon)
                    .setWhen(System.currentTimeMillis())
                    .setContentTitle("未读消息")
                    .setContentText("未读消息数量：" + count)
                    .setTicker("ticker")
                    .setAutoCancel(true)
                    .setNumber(count)
                    .build();
            IconBadgeNumManager iconBadgeNumManager = new IconBadgeNumManager();
            iconBadgeNumManager.setIconBadgeNum(mContext, notify, count);
            // A fixed id makes each call replace the previous badge notification instead of adding
            // another.
            notifyMgr.notify(32154, notify);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    private static NotificationChannel createNotificationChannel() {
        String channelId = "test";
        String channelName = "Channel1";
        NotificationChannel notificationChannel = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_DEFAULT);
        notificationChannel.enableLights(true);
        notificationChannel.setLightColor(Color.RED);
        notificationChannel.setShowBadge(true);
        return notificationChannel;
    }

    /**
     * Must be forwarded from the hosting activity's onActivityResult.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 22) {
                ArrayList<String> images = (ArrayList<String>) data.getSerializableExtra("outputList");
                // Only the first path is read, matching maxNumber 1.
                final String path = images.get(0);
                // Compression and rotation rewrite the file at the same path off the UI thread,
                // rotate first, as compressing drops the EXIF orientation; nothing is reported back to the page.
                new Thread(() -> {
                    try {
                        CropUtil.rotateFileImgOrientation(path);
                        CropUtil.compressPic(path);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }).start();

            }
        }
    }
}
