/*
 * Stops the screen-status service and opens the stop-alarm screen, tagged "Charging", when the
 * device is unplugged from power; any other action is ignored.
 */
package com.sybenex.alarm.broadcastreceiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.sybenex.alarm.serviceclass.ScreenStatusService;

public class PowerConnectionReceiver extends BroadcastReceiver
{
    public PowerConnectionReceiver()
    {}

    @Override
    public void onReceive(Context context, Intent intent)
    {
        if(intent.getAction().equals(Intent.ACTION_POWER_DISCONNECTED))
        {
            Intent i = new Intent(context, ScreenStatusService.class);
            context.stopService(i);

            Intent stopAlarmIntent = new Intent();
            stopAlarmIntent.setClassName("com.sybenex.alarm", "com.sybenex.alarm.StopAlarmActivity");
            // NEW_TASK is required to start an activity from a receiver's context, and the two
            // clear flags discard any existing task so the screen opens on its own.
            stopAlarmIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            stopAlarmIntent.putExtra("Type", "Charging");
            context.startActivity(stopAlarmIntent);
        }
    }
}
