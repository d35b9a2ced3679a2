/*
 * Keeps a power-disconnect receiver registered while the service runs, so unplugging the charger
 * reaches PowerConnectionReceiver. The receiver is built once in onCreate, registered on each
 * start command and unregistered in onDestroy. If the app's task is removed, an alarm starts the
 * service again about a second later.
 */
package com.sybenex.alarm.serviceclass;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.os.SystemClock;

import com.sybenex.alarm.broadcastreceiver.PowerConnectionReceiver;

public class PowerSensorService extends Service
{
    private PowerConnectionReceiver receiver;

    public PowerSensorService()
    {}

    @Override
    public void onCreate()
    {
        super.onCreate();
        receiver = new PowerConnectionReceiver();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId)
    {
        IntentFilter filter = new IntentFilter(Intent.ACTION_POWER_DISCONNECTED);
        registerReceiver(receiver, filter);

        // START_STICKY asks the system to recreate the service after it is killed, which calls
        // onStartCommand again and so registers the receiver again.
        return START_STICKY;
    }

    @Override
    public void onDestroy()
    {
        unregisterReceiver(receiver);
        this.stopSelf();
        super.onDestroy();
    }

    @Override
    public void onTaskRemoved(Intent rootIntent)
    {
        super.onTaskRemoved(rootIntent);
        AlarmManager alarmService = (AlarmManager) getApplicationContext()
                .getSystemService(Context.ALARM_SERVICE);
        // ELAPSED_REALTIME counts from boot and does not wake the device; the one-shot
        // PendingIntent with request code 1 starts this same service class 1000 ms from now.
        alarmService.set(AlarmManager.ELAPSED_REALTIME,
                SystemClock.elapsedRealtime() + 1000, PendingIntent
                        .getService(getApplicationContext(), 1, new Intent(getApplicationContext(),
                                        this.getClass()).setPackage(getPackageName()),
                                PendingIntent.FLAG_ONE_SHOT
                        )
        );
    }

    @Override
    public IBinder onBind(Intent intent)
    {
        return null;
    }
}
