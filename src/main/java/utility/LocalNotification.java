/*
 * Broadcast receiver that, whenever it fires, may post one local notification: the app name as
 * title and one of three fixed messages picked at random, opening SplashActivity in a fresh task
 * when tapped. It posts only while GamePreferences.isNoAds() reads true and
 * Dashboard.getInstance() returns null, and it relies on the static preferences set up in the
 * Application's onCreate.
 */
package utility;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.welneto.whist.Dashboard;
import com.welneto.whist.R;
import com.welneto.whist.SplashActivity;

import java.util.ArrayList;
import java.util.Random;

//send notification in device when app NOT running

public class LocalNotification extends BroadcastReceiver
{



    @Override
    public void onReceive(Context context, Intent intent)
    {
        // In any other case the receiver returns without touching the notification manager.
        if(GamePreferences.isNoAds() && Dashboard.getInstance()==null)
        {
            NotificationManager notificationManager=(NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        // Notification channels exist only from Android 8.0; creating a channel whose id already
        // exists does not add a duplicate.
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.O)
        {
            NotificationChannel channel=new NotificationChannel("channel_id","channel_name",NotificationManager.IMPORTANCE_HIGH);
            channel.enableLights(true);
            channel.enableVibration(true);
            notificationManager.createNotificationChannel(channel);
        }

        ArrayList<String> msgList=new ArrayList<String>();
        msgList.add("Improve your Judgement skills by playing Whist Game!");
        msgList.add("Feel lonely? Have fun by playing Whist anytime anywhere!");
        msgList.add("World\u2019s number 1 Whist Game is waiting for you! Play Whist Now!");

        Random rand=new Random();
        // nextInt(3) yields 0, 1 or 2, one index per message.
        int randomIndex=rand.nextInt(msgList.size());

        String title=context.getResources().getString(R.string.app_name);
        String message=msgList.get(randomIndex);
        Intent notificationIntent=new Intent(context, SplashActivity.class);
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // From Android 12 a pending intent must state its mutability, so it gets
        // FLAG_UPDATE_CURRENT and FLAG_IMMUTABLE; older versions pass no flags.
        int flagImmutable=(Build.VERSION.SDK_INT>=Build.VERSION_CODES.S)?(PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE):0;
        PendingIntent contentPendingIntent=PendingIntent.getActivity(context, 0, notificationIntent, flagImmutable);

        androidx.core.app.NotificationCompat.Builder builder=new androidx.core.app.NotificationCompat
        .Builder(context, "channel_id")
        .setContentTitle(title)
        .setContentText(message)
        .setSmallIcon(R.mipmap.ic_launcher)
        .setPriority(androidx.core.app.NotificationCompat.PRIORITY_DEFAULT)
        .setContentIntent(contentPendingIntent)
        .setAutoCancel(true);

        // The fixed id 1 makes each new post replace the previous one instead of stacking.
        notificationManager.notify(1, builder.build());
        }
    }
}
