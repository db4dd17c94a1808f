/*
 * Combines the latest accelerometer and magnetometer samples into a heading. Each sensor event
 * stores its own reading. Once both kinds have arrived, every further event rebuilds the rotation
 * matrix, reads the azimuth, and updates the degree text and the dial. The listener is registered
 * in onResume and removed in onPause, so readings only flow while the screen is in front.
 */
package com.calvelix.calc.main.toolbox.functions.compass;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.widget.ImageView;
import android.widget.TextView;

import app.calc.sync.BaseActivity;

import com.calvelix.calc.R;

import widgets.CompassAdsThread;

/**
 * Compass tool (toolbox id 3). Turns the accelerometer and magnetometer readings into a heading
 * (0° = magnetic north, clockwise), shown in degrees and by turning the dial the other way.
 */
public class Compass extends BaseActivity implements SensorEventListener {
    public SensorManager sensorManager;
    public Sensor accelerometer;
    public Sensor magnetometer;
    public TextView degreesView;
    public ImageView dialView;
    // The latest reading of each sensor; a heading needs one of each.
    public final float[] gravity = new float[3];
    public final float[] geomagnetic = new float[3];
    /**
     * Each flag stays false until the first event of its sensor type, which keeps the all-zero
     * starting arrays out of the calculation.
     */
    public boolean hasGravity;
    public boolean hasGeomagnetic;
    public float heading;

    @Override
    public void initViews() {
        setContentView(R.layout.activity_compass);
        setTitle(R.string.tool_title_compass);
        degreesView = findViewById(R.id.compass_degrees);
        dialView = findViewById(R.id.compass_dial);
        sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        magnetometer = sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
        new CompassAdsThread(this).start();
    }

    @Override
    public void onResume() {
        super.onResume();
        // A device without one of the sensors leaves the dial still.
        if (accelerometer != null) sensorManager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_UI);
        if (magnetometer != null) sensorManager.registerListener(this, magnetometer, SensorManager.SENSOR_DELAY_UI);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Removes this listener from both sensors at once, stopping updates while paused.
        sensorManager.unregisterListener(this);
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
            // Copied into a field so the reading survives until an event from the other sensor
            // arrives.
            System.arraycopy(event.values, 0, gravity, 0, 3);
            hasGravity = true;
        } else if (event.sensor.getType() == Sensor.TYPE_MAGNETIC_FIELD) {
            System.arraycopy(event.values, 0, geomagnetic, 0, 3);
            hasGeomagnetic = true;
        }
        if (!hasGravity || !hasGeomagnetic) return;
        float[] rotation = new float[9];
        // False when the readings cannot give a direction (free fall, or field along gravity).
        if (!SensorManager.getRotationMatrix(rotation, null, gravity, geomagnetic)) return;
        float[] orientation = new float[3];
        SensorManager.getOrientation(rotation, orientation);
        // orientation[0] is the azimuth in radians, -π..π; shown as 0..359°.
        heading = (float) ((Math.toDegrees(orientation[0]) + 360.0) % 360.0);
        // Rounding can reach 360 (for example from 359.6), so the extra % 360 shows it as 0°.
        degreesView.setText(Math.round(heading) % 360 + "°");
        // Turning the dial by minus the heading keeps its north mark pointing north: facing 90°
        // turns the dial 90° counter-clockwise.
        dialView.setRotation(-heading);
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {}
}
