/*
 * Registers ScreenStatusReceiver for screen-off, screen-on and user-present broadcasts for as long
 * as this service lives, and unregisters it in onDestroy.
 */
package com.sybenex.alarm.serviceclass;

import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

import com.sybenex.alarm.broadcastreceiver.ScreenStatusReceiver;

public class ScreenStatusService extends Service
{
    private ScreenStatusReceiver receiver;

    @Override
    public void onCreate()
    {
        super.onCreate();
        receiver = new ScreenStatusReceiver();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId)
    {
        // Screen on and off broadcasts reach only receivers registered at runtime, so a running
        // service has to hold the registration.
        IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_USER_PRESENT);
        filter.addAction(Intent.ACTION_SCREEN_ON);

        registerReceiver(receiver, filter);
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
    public IBinder onBind(Intent intent)
    {
        return null;
    }
}
