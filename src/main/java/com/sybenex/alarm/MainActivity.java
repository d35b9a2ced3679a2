/*
 * Launcher screen whose two button handlers each start one background service: screen watching for
 * the charger alarm, or the motion sensor service for the shake alarm.
 */
package com.sybenex.alarm;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.sybenex.alarm.serviceclass.ScreenStatusService;
import com.sybenex.alarm.serviceclass.SensorService;

public class MainActivity extends Activity
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
    }

    // Screen watching arms the charger alarm each time the screen goes off.
    public void chargerAlarm(View view)
    {
        startService(new Intent(this, ScreenStatusService.class));
    }

    /**
     * Clicks reach these handlers from the layout, so each stays public with one View parameter.
     */
    public void motionAlarm(View view)
    {
        startService(new Intent(this, SensorService.class));
    }
}
