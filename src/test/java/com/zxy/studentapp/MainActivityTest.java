/*
 * Robolectric tests that call MainActivity's JavaScript bridge directly from Java, as the page
 * would. Each test starts the activity, waits for the delayed web view and fetches the object
 * registered as hybrid. Results are read back through shadows of started activities, toasts,
 * notifications, broadcasts and files. Permissions start ungranted and are granted partway
 * through, so both paths are checked.
 */
package com.zxy.studentapp;

import static android.Manifest.permission.*;
import static android.media.ExifInterface.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.ExifInterface;
import android.os.Environment;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ListView;

import com.tencent.smtt.sdk.WebView;
import com.veldetra.utils.HybridHandlerPlugin;
import com.yongchun.library.view.ImageSelectorActivity;
import com.zxy.jsctet.R;
import com.zxy.studentapp.business.web.WebViewActivity;
import com.zxy.studentapp.common.utils.X5webviewUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainActivityTest {

    private static final String PAGE = "file:///android_asset/index.html";
    private MainActivity activity;

    /**
     * Polls every 100 ms for up to 12 s, twice the 6-second fallback. Each round idles the paused
     * main looper, so that work posted with runOnUiThread from other threads actually runs;
     * without that, the condition could never turn true.
     */
    private static void waitFor(Callable<Boolean> done) throws Exception {
        long deadline = System.currentTimeMillis() + 12000;
        while (!done.call()) {
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static android.webkit.WebView systemView(Activity activity) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        // Returns null until the startBusiness callback has set the content view. Otherwise it
        // unwraps the X5 view to the android.webkit.WebView behind it, whose shadow records loaded
        // URLs and JavaScript interfaces.
        return content.getChildCount() == 0 ? null : (android.webkit.WebView) ((WebView) content.getChildAt(0)).getView();
    }

    private HybridHandlerPlugin start() throws Exception {
        // setup drives create, start and resume, but the web view appears only after the callback,
        // so start has to wait for it.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> systemView(activity) != null);
        assertEquals(PAGE, shadowOf(systemView(activity)).getLastLoadedUrl());
        return (HybridHandlerPlugin) shadowOf(systemView(activity)).getJavascriptInterface("hybrid");
    }

    @Test
    public void startRegistersBridge() throws Exception {
        assertNotNull(start());
    }

    @Test
    public void photoNeedsPermissionsThenEndsUprightAndCompressed() throws Exception {
        HybridHandlerPlugin hybrid = start();
        ShadowActivity shadow = shadowOf(activity);
        // No permissions are granted yet, so the only activity started for a result is the
        // permission request, with code 0.
        hybrid.openCamera("photo");
        assertEquals(0, shadow.getNextStartedActivityForResult().requestCode); // the permission request
        assertNull(shadow.getNextStartedActivityForResult());

        // A 2000×1000 landscape JPEG tagged with EXIF orientation 6, the rotate-90 value, so an
        // upright copy must be taller than it is wide.
        File photo = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "side.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(2000, 1000, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        ExifInterface exif = new ExifInterface(photo.getPath());
        exif.setAttribute(TAG_ORIENTATION, "6");
        exif.saveAttributes();
        byte[] original = Files.readAllBytes(photo.toPath());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(CAMERA, READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE);
        hybrid.openCamera("photo");
        ShadowActivity.IntentForResult request = shadow.getNextStartedActivityForResult();
        // With all three permissions granted, the picker intent goes out with request code 22.
        assertEquals(22, request.requestCode);
        // A cancelled pick must leave the photo byte-for-byte unchanged.
        shadow.receiveResult(request.intent, Activity.RESULT_CANCELED, null);
        assertTrue(Arrays.equals(original, Files.readAllBytes(photo.toPath())));

        ImageSelectorActivity picker = Robolectric.buildActivity(ImageSelectorActivity.class, request.intent).setup().get();
        // Taps the first entry in the picker's listing of DCIM, where side.jpg was written, then
        // returns the picker's result code and intent to MainActivity.
        shadowOf((ListView) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0)).performItemClick(0);
        shadow.receiveResult(request.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        // Polled, so the rewrite may finish later. Turned upright, 2000×1000 becomes 1000×2000;
        // fitting the longer side to 1280 (scale 0.64) gives 640×1280, which passes both checks.
        waitFor(() -> {
            ExifInterface written = new ExifInterface(photo.getPath());
            int height = written.getAttributeInt(TAG_IMAGE_LENGTH, 0);
            return height > written.getAttributeInt(TAG_IMAGE_WIDTH, 0) && height <= 1280;
        });
    }

    @Test
    public void customerServiceNeedsPermissionsThenOpensChatForUser() throws Exception {
        HybridHandlerPlugin hybrid = start();
        String json = "{\"fullName\":\"Zhang San\",\"name\":\"zhangsan\"}";
        // Without the storage and phone-state permissions, the call only shows the notpermession
        // toast.
        hybrid.openCustomerService(json);
        assertEquals(activity.getString(R.string.notpermession), ShadowToast.getTextOfLatestToast());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(WRITE_EXTERNAL_STORAGE, READ_PHONE_STATE, READ_EXTERNAL_STORAGE);
        hybrid.openCustomerService(json);
        // The chat helper toasts userName (userId), so this checks that fullName arrives as the
        // user name and name as the id.
        assertTrue(ShadowToast.getTextOfLatestToast().contains("Zhang San (zhangsan)"));
    }

    @Test
    public void messagePointPostsNotificationAndBadge() throws Exception {
        // Expects notification 32154 on channel test with number 5, and a badge-count broadcast
        // carrying the same count as the first broadcast sent.
        start().setMessagePoint(5);
        Notification notification = shadowOf(activity.getSystemService(NotificationManager.class)).getNotification(32154);
        assertEquals(5, notification.number);
        assertEquals("test", notification.getChannelId());
        Intent badge = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0);
        assertEquals("android.intent.action.BADGE_COUNT_UPDATE", badge.getAction());
        assertEquals(5, badge.getIntExtra("badge_count", 0));
    }

    @Test
    public void testWebviewOpensAfterDelay() throws Exception {
        start();
        X5webviewUtils.startTestWebview(activity);
        Intent[] started = new Intent[1];
        // The WebViewActivity start comes later, so its intent is polled; the one-slot array lets
        // the lambda store it, since a lambda can capture only effectively final locals.
        waitFor(() -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null);
        Activity screen = Robolectric.buildActivity(WebViewActivity.class, started[0]).setup().get();
        assertEquals(PAGE, shadowOf(systemView(screen)).getLastLoadedUrl());
    }
}
