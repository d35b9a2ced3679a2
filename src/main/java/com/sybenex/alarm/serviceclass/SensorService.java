/*
 * Watches the accelerometer and opens StopAlarmActivity, tagged "Sensor", when the device is
 * shaken. onStartCommand registers this service as the listener, onSensorChanged compares each
 * reading's overall magnitude with the one before it, and onDestroy unregisters it.
 */
package com.sybenex.alarm.serviceclass;

import android.app.Service;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.IBinder;

import com.sybenex.alarm.StopAlarmActivity;

public class SensorService extends Service implements SensorEventListener
{
    private SensorManager manager;
    private Sensor accelerometer;
    private float mAccelCurrent;
    private float mAccelLast;
    private float[] gravity;
    /**
     * Starts true and becomes false on the first trigger; nothing here sets it back, so one
     * service instance launches the activity at most once.
     */
    private boolean played = true;

    @Override
    public void onCreate()
    {
        super.onCreate();
        manager = (SensorManager) getSystemService(SENSOR_SERVICE);
        accelerometer = manager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        // Seeding both magnitudes with Earth's gravity, about 9.81, stops a first reading from a
        // device lying still from counting as a shake.
        mAccelCurrent = SensorManager.GRAVITY_EARTH;
        mAccelLast = SensorManager.GRAVITY_EARTH;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId)
    {
        manager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_UI);
        return START_STICKY;
    }

    @Override
    public void onSensorChanged(SensorEvent event)
    {
        if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER)
        {
            gravity = event.values.clone();
            // Shake detection
            float x = gravity[0];
            float y = gravity[1];
            float z = gravity[2];
            mAccelLast = mAccelCurrent;
            mAccelCurrent = (float) Math.sqrt(x * x + y * y + z * z);
            // Example: from rest at (0,0,9.81) the magnitude is 9.81. A reading of (4,0,9.81)
            // gives about 10.59, a change of 0.78, which is above 0.75 and triggers. A reading of
            // (3,0,9.81) gives about 10.26 and does not.
            if (Math.abs(mAccelCurrent - mAccelLast) > .75 && played)
            {
                played = false;
                Intent i = new Intent(getApplicationContext(), StopAlarmActivity.class);
                // NEW_TASK is needed because the activity is started from the application context
                // rather than from an activity.
                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                i.putExtra("Type", "Sensor");
                getApplication().startActivity(i);
            }
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy)
    {

    }

    @Override
    public void onDestroy()
    {
        manager.unregisterListener(this, accelerometer);
        this.stopSelf();
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent)
    {
        return null;
    }
}
