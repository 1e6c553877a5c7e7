/*
 * Runs a callback once the X5 web view kernel is loaded, or after six seconds otherwise. While the
 * kernel is not loaded, each call starts QbSdk initialisation and a timer thread that race to
 * remove one entry from the shared pending map. After a successful load, the static flag makes
 * later calls run the callback at once, on the caller's thread.
 */
package com.zxy.studentapp.common.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.tencent.smtt.sdk.QbSdk;
import com.zxy.studentapp.business.web.WebViewActivity;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class X5webviewUtils {

    private static boolean x5Init;
    /**
     * Keys of callbacks not yet delivered. It is a concurrent map because the init callback and
     * the timer thread both remove entries from it.
     */
    private static Map<String,Boolean> pending = new ConcurrentHashMap<>();


    /**
     * Opens WebViewActivity from a background thread after ten seconds. The launch sits in
     * finally, so an interrupted sleep still starts it.
     */
    public static void startTestWebview(Activity activity) {
        new Thread(() -> {
            try {
                Thread.sleep(10000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            } finally {
                Intent intent = new Intent(activity, WebViewActivity.class);
                activity.startActivity(intent);
            }
        }).start();
    }

    public interface WebviewInitCallBack {
        void callback();
    }

    /**
     * X5内核已初始化时直接回调；否则在初始化完成后或最多等待6秒后回调
     *
     * @param webviewInitCallBack 回调
     */
    public static void startBusiness(Context context, WebviewInitCallBack webviewInitCallBack) {
        if (!x5Init) {
            // Marks this call's callback as pending. Whichever of init-finished or the timeout
            // removes the entry first calls back, so the other path skips it.
            String callbackKey = "" + System.currentTimeMillis();
            pending.put(callbackKey,true);
            QbSdk.initX5Environment(context, new QbSdk.PreInitCallback() {
                @Override
                public void onCoreInitFinished() {
                }

                @Override
                public void onViewInitFinished(boolean x5Loaded) {
                    // A false result leaves the entry in place, so the timer delivers the callback
                    // and later calls retry initialisation.
                    if (x5Loaded) {
                        x5Init = true;
                        Boolean value = pending.remove(callbackKey);
                        if (value != null && value) {
                            webviewInitCallBack.callback();
                        }
                    }
                }
            });
            new Thread(() -> {
                try {
                    Thread.sleep(6000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                } finally {
                    // Runs the callback on this timer thread, not the main thread.
                    Boolean value = pending.remove(callbackKey);
                    if (value != null && value) {
                        webviewInitCallBack.callback();
                    }
                }
            }).start();
        } else {
            webviewInitCallBack.callback();
        }
    }


}
