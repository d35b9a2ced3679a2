/*
 * Robolectric tests drive the alarm flow end to end: each test starts a service or activity, feeds
 * it broadcasts, sensor events or clicks, then reads the shadow application's records of started
 * and stopped services and started activities. Each getNext call consumes one record in order, so
 * an unexpected extra start or stop shifts every later assertion.
 */
package com.sybenex.alarm;

import static org.junit.Assert.*;
import static org.robolectric.Robolectric.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.os.SystemClock;
import android.widget.TextView;

import com.sybenex.alarm.broadcastreceiver.PowerConnectionReceiver;
import com.sybenex.alarm.serviceclass.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
public class AlarmTest
{
    private final Application application = RuntimeEnvironment.getApplication();
    private final ShadowApplication app = shadowOf(application);

    /**
     * Builds the component that the app's intents name, so assertions compare the target class
     * rather than whole intents.
     */
    private static ComponentName of(Class<?> c)
    {
        return new ComponentName("com.sybenex.alarm", c.getName());
    }

    /**
     * Broadcasts are delivered on the main looper, so it is idled here before any assertion reads
     * the results.
     */
    private void broadcast(String action)
    {
        application.sendBroadcast(new Intent(action));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void chargerUnplugStopsScreenWatchingAndOpensStopScreen()
    {
        buildService(PowerSensorService.class).create().startCommand(0, 1);
        // Plugging in is fed straight to a new receiver and must not open any screen.
        new PowerConnectionReceiver().onReceive(application, new Intent(Intent.ACTION_POWER_CONNECTED));
        assertNull(app.getNextStartedActivity());

        // Unplugging goes out as a real broadcast, so whatever the running service registered
        // reacts to it.
        broadcast(Intent.ACTION_POWER_DISCONNECTED);
        assertEquals(of(ScreenStatusService.class), app.getNextStoppedService().getComponent());
        Intent alarm = app.getNextStartedActivity();
        assertEquals(of(StopAlarmActivity.class), alarm.getComponent());
        assertEquals("Charging", alarm.getStringExtra("Type"));
    }

    @Test
    public void swipedAwayTaskRestartsChargerAlarmOneSecondLater()
    {
        buildService(PowerSensorService.class).create().get().onTaskRemoved(new Intent());
        var alarm = shadowOf(application.getSystemService(AlarmManager.class)).peekNextScheduledAlarm();
        assertEquals(AlarmManager.ELAPSED_REALTIME, alarm.type);
        // Robolectric's clock stands still unless advanced, so the service read the same
        // elapsedRealtime and the restart is due exactly 1000 ms later.
        assertEquals(SystemClock.elapsedRealtime() + 1000, alarm.triggerAtTime);
        assertTrue(shadowOf(alarm.operation).isServiceIntent());
        assertEquals(of(PowerSensorService.class), shadowOf(alarm.operation).getSavedIntent().getComponent());
    }

    @Test
    public void onlyFirstShakeOpensStopScreen()
    {
        var sensors = shadowOf(application.getSystemService(SensorManager.class));
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        sensors.addSensor(accelerometer);
        buildService(SensorService.class).create().startCommand(0, 1);
        // The first reading has magnitude about 9.8 (5.66² + 8² ≈ 96), the second jumps to 11, and
        // the third falls back to 9.8; only the second may open the stop screen.
        float[][] readings = {{0, 5.66f, 8}, {0, 0, 11}, {0, 0, 9.8f}};
        for (int n = 0; n < 3; n++)
        {
            sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, readings[n]).build());
            Intent alarm = app.getNextStartedActivity();
            // The check runs after every event, so an alarm at the wrong step fails at that step.
            assertEquals(n == 1, alarm != null);
            if (alarm != null)
            {
                assertEquals(of(StopAlarmActivity.class), alarm.getComponent());
                assertEquals("Sensor", alarm.getStringExtra("Type"));
            }
        }
    }

    @Test
    public void screenOffArmsChargerAlarmAndUnlockDisarmsIt()
    {
        // Starting this service is what lets the screen broadcasts below reach a receiver.
        buildService(ScreenStatusService.class).create().startCommand(0, 1);
        // A lit screen without unlock must neither start nor stop anything.
        broadcast(Intent.ACTION_SCREEN_ON);
        assertNull(app.getNextStartedService());
        assertNull(app.getNextStoppedService());

        broadcast(Intent.ACTION_SCREEN_OFF);
        assertEquals(of(PowerSensorService.class), app.getNextStartedService().getComponent());
        broadcast(Intent.ACTION_USER_PRESENT);
        assertEquals(of(PowerSensorService.class), app.getNextStoppedService().getComponent());
    }

    @Test
    public void stopScreenSoundsAndStopsTheServiceThatRaisedIt()
    {
        String[] types = {"Charging", "Sensor"};
        Class<?>[] services = {PowerSensorService.class, SensorService.class};
        for (int n = 0; n < 2; n++)
        {
            Activity screen = buildActivity(StopAlarmActivity.class,
                    new Intent().putExtra("Type", types[n])).setup().get();
            assertEquals(types[n], ((TextView) screen.findViewById(R.id.type)).getText().toString());
            // Played tones accumulate across loop passes, so the count is n + 1 after n + 1
            // screens.
            assertEquals(n + 1, ShadowToneGenerator.getPlayedTones().size());
            screen.findViewById(R.id.stop).performClick();
            // Stop chooses the service from the Type extra: Charging maps to the power service,
            // anything else to the sensor service.
            assertEquals(of(services[n]), app.getNextStoppedService().getComponent());
            assertTrue(screen.isFinishing());
        }
    }

    @Test
    public void launcherButtonsArmTheirAlarms()
    {
        // setup runs the lifecycle through resume, so the layout's buttons exist and can be
        // clicked.
        Activity main = buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.charger_alarm).performClick();
        assertEquals(of(ScreenStatusService.class), app.getNextStartedService().getComponent());
        main.findViewById(R.id.motion_alarm).performClick();
        assertEquals(of(SensorService.class), app.getNextStartedService().getComponent());
    }
}
