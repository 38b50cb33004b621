/*
 * Singleton that posts, replaces and cancels the app's status-bar notifications and reads the
 * user's notification settings. The message notifications all share id 0x889, and each one cancels
 * the current notification before posting, so only the latest is shown. A separate id, 0x87f,
 * holds a blank notification. Taps are delivered as broadcasts carrying extras or as activity
 * launches. Settings are read lazily from a stored NotifySwitch object and a SharedPFUtils key and
 * cached in public fields, and isBackground checks process importance.
 */
package com.jalredex.chat.utils;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Vibrator;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.util.Log;

import com.jalredex.chat.R;
import com.jalredex.chat.bean.NotifySwitch;

import java.util.List;

import org.xutils.common.Callback;
import org.xutils.image.ImageOptions;
import org.xutils.x;

public class NotifyUtils {
    public static final int NotifyPage_line = 11;
    public static final int NotifyPage_aiyou = 2;
    /**
     * Name of the stored file that getNotifySwitch reads its NotifySwitch from.
     */
    public static String FileName_notifySwitch = "notifySwitch";
    private static NotifyUtils mInstance;
    /**
     * Cache for the stored settings. It stays null until a read returns an object, so a null read
     * is tried again on the next call.
     */
    public NotifySwitch mNotifySwitch;
    private NotifyUtils() {

    }
    /**
     * Creates the instance on the first call. The second null check inside the lock stops two
     * threads that both passed the first check from each creating one.
     */
    public static NotifyUtils getInstance() {
        if (mInstance == null) {
            synchronized (NotifyUtils.class) {
                if (mInstance == null)
                    mInstance = new NotifyUtils();
            }
        }
        return mInstance;
    }


    /**
     * Time in milliseconds of the last ring, shared by every caller. It starts at 0, so the first
     * call always rings.
     */
    private static long ringTiem;

    public void ringtoneVibrator(Context application) {
        long newTime = System.currentTimeMillis();
        // Throttle: rings and vibrates at most once every 30 seconds. A call made 10 s after the
        // last ring does nothing, and one made 31 s after it rings.
        if (newTime - ringTiem > 30000L){
            ringTiem = newTime;
            Vibrator vibrator = (Vibrator) application.getSystemService(Context.VIBRATOR_SERVICE);
            //震动500ms
            vibrator.vibrate(500);
            Uri notification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            Ringtone r = RingtoneManager.getRingtone(application.getApplicationContext(), notification);
            r.play();
        }
    }
    /**
     * Tri-state cache for getOpenNotify: null means the value has not yet been read from storage.
     */
    public Boolean isOpenNotify = null;

    public void systemNotification(Application application, String name, String content, int page,String receiverId,String receiverName) {
        // Stores the page as text under "notify" before posting; page 11, for example, is saved as
        // "11".
        SharedPFUtils.getInstance(application).save("notify","" + page);
        LogUtils.d("systemNotification:" + page);
        NotificationManager manager = (NotificationManager) application.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder = new Notification.Builder(application.getApplicationContext());
        Intent intent = new Intent();
        intent.putExtra("receiverId", receiverId);
        intent.putExtra("receiverName", receiverName);
        intent.putExtra("page", page);
        // Implicit broadcast with a fixed action; the receiver gets receiverId, receiverName and
        // page from the extras.
        intent.setAction("com.jalredex.chat.widget.StartAppBroadcast");
        // Request code 0 with FLAG_CANCEL_CURRENT cancels any earlier matching pending intent and
        // replaces it, so a tap delivers only the newest extras.
        PendingIntent contentIntent = PendingIntent.getBroadcast(application.getApplicationContext(),
                0,intent,PendingIntent.FLAG_CANCEL_CURRENT);
        builder.setContentIntent(contentIntent);
        builder.setContentTitle(name);
        builder.setContentText(content);
        builder.setSmallIcon(R.mipmap.app_icon_1);
        Notification notification;
        // Notification.Builder.build() exists only from API 16; older versions fall back to
        // getNotification().
        if (Build.VERSION.SDK_INT >= 16) {
            notification = builder.build();
        }else {
            notification = builder.getNotification();
        }
        // Removes the current 0x889 notification before posting the new one under the same id.
        delNotify(application);
        manager.notify(0x889, notification);
    }
    public void systemNotificationTravelerUpload(Application application, String name, String content, boolean uploadSuccess, String url) {
        NotificationManager manager = (NotificationManager) application.getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(application.getApplicationContext());
        String className = "";
        // The tap target depends on the upload result and is resolved by class name at run time.
        if (uploadSuccess){
            className = "com.pelvobex.cn.ui.activity.me.MyPublishActivity";
        }else {
            className = "com.pelvobex.traveler2.activity.Traveler2DraftsActivity";
        }
        Class clazz = null;
        try {
            clazz = Class.forName(className);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        Intent intent = new Intent(application.getApplicationContext(), clazz);
        PendingIntent contentIntent = PendingIntent.getActivity(
                application.getApplicationContext(),
                0,intent,PendingIntent.FLAG_CANCEL_CURRENT);
        builder.setContentIntent(contentIntent);
        builder.setContentTitle(name);
        builder.setContentText(content);
        builder.setSmallIcon(R.mipmap.app_icon_1);
        // Only this variant sets auto-cancel, so a tap dismisses it.
        builder.setAutoCancel(true);
        // With no image URL the notification is posted at once. Otherwise it is posted from the
        // image callback when loading succeeds or fails, and a cancelled load posts nothing.
        if (TextUtils.isEmpty(url)) {
            Notification notification;
            if (Build.VERSION.SDK_INT >= 16) {
                notification = builder.build();
            } else {
                notification = builder.getNotification();
            }
            delNotify(application);
            manager.notify(0x889, notification);
        }else {
            // The load runs asynchronously, so the builder and manager captured here are used
            // after this method has returned.
            x.image().loadDrawable(url, ImageOptions.DEFAULT, new Callback.CommonCallback<Drawable>() {

                @Override
                public void onSuccess(Drawable result) {
                    if (result != null) {
                        // Draws the drawable into a 64 dp square bitmap for the large icon.
                        // Non-opaque drawables get ARGB_8888 to keep transparency, and opaque ones
                        // use the smaller RGB_565.
                        int with = Utils.dp2px(application.getApplicationContext(), 64);
                        int height = with;
                        Bitmap bitmap = Bitmap.createBitmap(with, height, result.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565);
                        Canvas canvas = new Canvas(bitmap);
                        result.setBounds(0, 0, with, height);
                        result.draw(canvas);
                        if (bitmap != null){
                            builder.setLargeIcon(bitmap);
                        }
                    }
                    Notification notification;
                    if (Build.VERSION.SDK_INT >= 16) {
                        notification = builder.build();
                    } else {
                        notification = builder.getNotification();
                    }
                    delNotify(application);
                    manager.notify(0x889, notification);
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    // On a failed load the notification is still posted, just without a large
                    // icon.
                    Notification notification;
                    if (Build.VERSION.SDK_INT >= 16) {
                        notification = builder.build();
                    } else {
                        notification = builder.getNotification();
                    }
                    delNotify(application);
                    manager.notify(0x889, notification);
                }

                @Override
                public void onCancelled(Callback.CancelledException cex) {}

                @Override
                public void onFinished() {}
            });
        }

    }
    public void systemNotificationBroadcast(Application application, String name, String content,String broadcast, int bargainId) {
        LogUtils.d("systemNotification:bargainId:"+bargainId+"   broadcast:" +broadcast);
        NotificationManager manager = (NotificationManager) application.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder = new Notification.Builder(application.getApplicationContext());
        // The caller's string becomes the broadcast action, and bargainId is the only extra.
        Intent intent = new Intent(broadcast);
        intent.putExtra("bargainId",bargainId);
        PendingIntent contentIntent = PendingIntent.getBroadcast(application.getApplicationContext(),
                0,intent,PendingIntent.FLAG_CANCEL_CURRENT);
        builder.setContentIntent(contentIntent);
        builder.setContentTitle(name);
        builder.setContentText(content);
        builder.setSmallIcon(R.mipmap.app_icon_1);
        Notification notification;
        if (Build.VERSION.SDK_INT >= 16) {
            notification = builder.build();
        }else {
            notification = builder.getNotification();
        }
        delNotify(application);
        manager.notify(0x889, notification);
    }
    public void systemNotificationRong(Context application, String name, String content, int page) {
        // Same flow as systemNotification, but the tap broadcast carries no extras; the page is
        // kept only in storage under "notify".
        SharedPFUtils.getInstance(application).save("notify","" + page);
        LogUtils.d("systemNotification:page:" + page+"  test");
        NotificationManager manager = (NotificationManager) application.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder = new Notification.Builder(application.getApplicationContext());
        Intent intent = new Intent();
        intent.setAction("com.jalredex.chat.widget.StartAppBroadcast");
        PendingIntent contentIntent = PendingIntent.getBroadcast(application.getApplicationContext(),
                0,intent,PendingIntent.FLAG_CANCEL_CURRENT);
        builder.setContentIntent(contentIntent);
        builder.setContentTitle(name);
        builder.setContentText(content);
        builder.setSmallIcon(R.mipmap.app_icon_1);
        Notification notification;
        if (Build.VERSION.SDK_INT >= 16) {
            notification = builder.build();
        }else {
            notification = builder.getNotification();
        }
        delNotify(application);
        manager.notify(0x889, notification);
    }
    /**
     * The Application and Context overloads both cancel id 0x889 in the same way.
     */
    public void delNotify(Application application){
        NotificationManager notificationManager = (NotificationManager) application.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancel(0x889);
    }
    public void delNotify(Context application){
        NotificationManager notificationManager = (NotificationManager) application.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancel(0x889);
    }
    /**
     * Returns true when no settings object is stored or when its isOpenMessage is unset.
     */
    public boolean getIsOpenMessage(Context context) {
        NotifySwitch notifySwitch = getNotifySwitch(context);
        if (notifySwitch != null && notifySwitch.isOpenMessage != null)
            return notifySwitch.isOpenMessage;
        return true;
    }
    private NotifySwitch getNotifySwitch(Context context){
        if (mNotifySwitch == null)
            mNotifySwitch = Utils.readObject(context,FileName_notifySwitch, NotifySwitch.class);
        LogUtils.d("NotifySwitch:", mNotifySwitch);
        return mNotifySwitch;
    }
    public boolean getOpenNotify(Context context) {
        // A missing or empty stored value returns true without caching, so storage is read again
        // on the next call. Any other value is parsed once and cached, and anything other than
        // "true" (case ignored) gives false.
        if(isOpenNotify == null){
            String readOpenNotify = SharedPFUtils.getInstance(context).read("isOpenNotify");
            if (TextUtils.isEmpty(readOpenNotify))
                return true;
            isOpenNotify = Boolean.parseBoolean(readOpenNotify);
        }
        return isOpenNotify;
    }
    /**
     * Returns true only when messages are enabled and this app's process is neither foreground nor
     * visible. With messages disabled it always returns false.
     */
    public boolean isRunningBackground(Context context){
        boolean running = false;
        // When messages are switched off, the process check is skipped and the result stays false.
        if (getIsOpenMessage(context)){
            running = isBackground(context);
        }
        return running;
    }
    public boolean isBackground(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
        // Looks for this package's own process among the running processes. If it is not listed,
        // the loop ends and the method returns false.
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            if (appProcess.processName.equals(context.getPackageName())) {
                LogUtils.d("isBackground:appProcess.importance:" + appProcess.importance);
                if (appProcess.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                        && appProcess.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_VISIBLE) {
                    Log.i("isBackground--后台", appProcess.processName);
                    return true;
                } else {
                    Log.i("isBackground--前台", appProcess.processName);
                    return false;
                }
            }
        }
        return false;
    }
    // 判断指定的Activity是否位于栈顶
    private boolean isForeground(Context context, String className) {
        if (context == null || TextUtils.isEmpty(className))
            return false;

        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> list = am.getRunningTasks(1);
        if (list != null && list.size() > 0) {
            ComponentName cpn = list.get(0).topActivity;
            if (className.equals(cpn.getClassName()))
                return true;
        }

        return false;
    }
    /**
     * Posts a notification with an empty title under its own id 0x87f, using a tap intent that
     * names no component. delFocusNotification removes it, and the 0x889 message notification is
     * left alone.
     */
    public void focusNotification(Application application){
        NotificationManager manager = (NotificationManager) application.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder = new Notification.Builder(application.getApplicationContext());
        PendingIntent contentIntent = PendingIntent.getActivity(
                application.getApplicationContext(),
                0,new Intent(),PendingIntent.FLAG_UPDATE_CURRENT);
        builder.setContentIntent(contentIntent);
        builder.setContentTitle("");
        builder.setSmallIcon(R.mipmap.app_icon_1);
        Notification notification;
        if (Build.VERSION.SDK_INT >= 16) {
            notification = builder.build();
        }else {
            notification = builder.getNotification();
        }
        manager.notify(0x87f, notification);
    }
    public void delFocusNotification(Application application){
        NotificationManager notificationManager = (NotificationManager) application.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancel(0x87f);
    }
}
