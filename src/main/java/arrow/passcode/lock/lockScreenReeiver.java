/*
 * Brings up MainActivity when the screen turns off or the device finishes booting, but only while
 * CHK_ENABLE is 1, the flag Settings toggles. The latest screen on or off event is kept in the
 * public static wasScreenOn.
 */
package arrow.passcode.lock;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class lockScreenReeiver extends BroadcastReceiver {

    /**
     * Starts true; screen-off sets it false and screen-on sets it true. Being static, it holds one
     * value shared across the app process.
     */
    public static boolean wasScreenOn = true;

    @Override
    public void onReceive(Context context, Intent intent) {
        SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(context);
        if (sharedPrefs.getInt("CHK_ENABLE", 0) == 1) {
            // Launching on screen-off means MainActivity is already in front when the screen next
            // turns on.
            if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {
                wasScreenOn = false;

                Intent mainIntent = new Intent(context, MainActivity.class);
                mainIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // NEW_TASK is required because a receiver's Context is not an Activity, and
                // starting an activity from such a context without it throws.
                mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(mainIntent);

            } else if (intent.getAction().equals(Intent.ACTION_SCREEN_ON)) {
                wasScreenOn = true;
                Intent mainIntent = new Intent(context, MainActivity.class);
                mainIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }else if (intent.getAction().equals(Intent.ACTION_BOOT_COMPLETED)) {
                // After boot the same launch runs, so MainActivity opens without waiting for a
                // screen-off event.
                Intent mainIntent = new Intent(context, MainActivity.class);
                mainIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(mainIntent);

            }
        }
    }
}
