/*
 * Turns each incoming FCM intent into one system notification that opens the launcher activity
 * when tapped. handleIntent reads a title and a message from the intent extras, using empty
 * strings for missing values, and sendNotification posts "title - message" under the app name. On
 * Android O and later it creates a low-importance channel and builds the notification with
 * NotificationCompat. Earlier versions use the Notification.Builder, which sets sound, vibration
 * and LED. Every message is posted under NOTIFICATION_ID, so a new message replaces the one
 * already shown.
 */
package com.norvinix.iorder.FCM;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.norvinix.iorder.R;
import com.norvinix.iorder.activity.LaunchActivity;
import com.norvinix.iorder.utility.BitmapHelper;
import com.norvinix.iorder.utility.StringHelper;

public class FcmMessagingService extends FirebaseMessagingService {

    private static final String TAG = "FCM_TAG";
    /**
     * The channel id and name are used only on the Android O and later path.
     */
    public static final String NOTIFICATION_CHANNEL_ID = "weiby_iorder_notification_id";
    public final static String NOTIFICATION_CHANNEL_NAME = "weiby iorder channel name";

    /**
     * A fixed id makes each new notification replace the previous one instead of stacking.
     */
    public static final int NOTIFICATION_ID = 123232;
    /**
     * The LED colour and on/off timings take effect only on the pre-O path, through setLights.
     */
    private static final int LED_COLOR = 0xFF00;
    private static final int LED_ON_MS = 300;
    private static final int LED_OFF_MS = 1500;

    private NotificationManager mNotificationManager;

    /**
     * Overrides handleIntent, so incoming FCM intents come through this method.
     */
    @Override
    public void handleIntent(Intent intent) {
        if (intent.getExtras() != null) {
            for (String key : intent.getExtras().keySet()) {
                Log.d(TAG, "Key: " + key + " Value: " + intent.getExtras().get(key));
            }
        }


        // Tries the notification-payload title key first and falls back to the data key "title".
        String title = intent.getExtras().getString("gcm.notification.title");

        if (title == null) {
            title = intent.getExtras().getString("title");
        }

        // Null or empty becomes "", so the joined message below never contains the text "null".
        if (StringHelper.isEmpty(title)) {
            title = "";
        }

        String description = intent.getExtras().getString("message");
        if (StringHelper.isEmpty(description)) {
            description = "";
        }

        // The arguments go in the order description, title, matching sendNotification's
        // parameters.
        sendNotification(description, title);
    }

    private void sendNotification(String description, String title) {
        mNotificationManager = (NotificationManager)
                getSystemService(Context.NOTIFICATION_SERVICE);

        Intent launchIntent = new Intent(this, LaunchActivity.class);
        launchIntent.setAction(Intent.ACTION_MAIN);
        launchIntent.addCategory(Intent.CATEGORY_LAUNCHER);;
        // Uses request code 0 and no flags.
        PendingIntent contentIntent = PendingIntent.getActivity
                (this, 0, launchIntent, 0);


        // For example, title "Order" with message "Ready" gives "Order - Ready"; if both are
        // missing the text is " - ".
        String displayMessage = title + " - " + description;

        // large icon
        Bitmap largeIcon = BitmapHelper.decodeSampledBitmapFromResource(
                getResources(), R.drawable.ic_launcher, 128, 128);

        // This builder is always created, but it is only built and posted on the pre-O branch.
        Notification.Builder mNotification = new Notification.Builder(this)
                .setSmallIcon(getNotificationIcon())
                .setLargeIcon(largeIcon)
                .setContentTitle(getString(R.string.app_name))
                .setStyle(new Notification.BigTextStyle().bigText(displayMessage))
                .setContentText(displayMessage)
                .setSound(Settings.System.DEFAULT_NOTIFICATION_URI)
                .setVibrate(new long[] {500, 500, 500, 500})
                .setAutoCancel(true)
                .setOnlyAlertOnce(true)
                .setLights(LED_COLOR, LED_ON_MS, LED_OFF_MS);

        mNotification.setContentIntent(contentIntent);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // When a channel with this id already exists, creating it again does not change its
            // importance, so the settings only apply the first time.
            NotificationChannel mChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID,
                    NOTIFICATION_CHANNEL_NAME, NotificationManager.IMPORTANCE_LOW);
            mChannel.setVibrationPattern(new long[] {500, 500, 500, 500});
            mNotificationManager.createNotificationChannel(mChannel);

            Notification notification = new NotificationCompat.Builder
                    (this, NOTIFICATION_CHANNEL_ID)
                    .setContentTitle(getString(R.string.app_name))
                    .setContentText(displayMessage)
                    .setAutoCancel(true)
                    .setOnlyAlertOnce(true) // no repeat notification
                    .setLargeIcon(largeIcon)
                    .setStyle(new NotificationCompat.BigTextStyle().bigText(displayMessage))
                    .setSmallIcon(getNotificationIcon())
                    .setContentIntent(contentIntent)
                    .build();

            // Posts the compat notification built in this branch, not mNotification.
            mNotificationManager.notify(NOTIFICATION_ID, notification);

        } else {
            mNotificationManager.notify(NOTIFICATION_ID, mNotification.build());
        }
    }

    private int getNotificationIcon() {
        // Uses the white icon from Lollipop onward and the full launcher icon on older versions.
        int icon = android.os.Build.VERSION.SDK_INT >=
                android.os.Build.VERSION_CODES.LOLLIPOP ? R.drawable.ic_launcher_white : R.drawable.ic_launcher;
        return icon;
    }
}
