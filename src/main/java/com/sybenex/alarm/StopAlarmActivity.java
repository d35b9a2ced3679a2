package com.sybenex.alarm;

import android.app.Activity;
import android.content.Intent;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.sybenex.alarm.serviceclass.PowerSensorService;
import com.sybenex.alarm.serviceclass.SensorService;

public class StopAlarmActivity extends Activity
{
    private ToneGenerator tone;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stop_alarm);
        ((TextView) findViewById(R.id.type)).setText(getIntent().getStringExtra("Type"));
        // No sound file ships with the app: a generated tone that repeats until Stop.
        tone = new ToneGenerator(AudioManager.STREAM_ALARM, ToneGenerator.MAX_VOLUME);
        tone.startTone(ToneGenerator.TONE_CDMA_EMERGENCY_RINGBACK);
    }

    public void stop(View view)
    {
        tone.stopTone();
        // Stops the service that raised the alarm: the charger alarm's, or the shake alarm's.
        Class<?> service = "Charging".equals(getIntent().getStringExtra("Type"))
                ? PowerSensorService.class : SensorService.class;
        stopService(new Intent(this, service));
        finish();
    }
}
