package com.sybenex.alarm.broadcastreceiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.sybenex.alarm.serviceclass.PowerSensorService;

public class ScreenStatusReceiver extends BroadcastReceiver
{
    public ScreenStatusReceiver()
    {}

    @Override
    public void onReceive(Context context, Intent intent)
    {
        // Arms the charger alarm while the phone is locked: screen off starts it, an unlock stops
        // it; a lit lock screen alone changes nothing.
        Intent i = new Intent(context, PowerSensorService.class);
        if(intent.getAction().equals(Intent.ACTION_SCREEN_OFF))
        {
            context.startService(i);
        }
        else if(intent.getAction().equals(Intent.ACTION_USER_PRESENT))
        {
            context.stopService(i);
        }
    }
}
