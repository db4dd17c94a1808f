/*
 * Feeds fake accelerometer and magnetometer readings to the compass screen and checks the heading
 * text and the dial rotation it derives from them. The sensors must be registered with the shadow
 * sensor manager before the activity is built, so the screen finds and listens to both when it
 * resumes. The test also checks that pausing the screen unregisters it.
 */
package com.calvelix.calc.toolbox;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import com.calvelix.calc.main.toolbox.functions.compass.Compass;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

@RunWith(RobolectricTestRunner.class)
public class CompassTest {

    /** A phone lying flat: the heading follows the field's horizontal part; one reading alone shows nothing. */
    @Test
    public void headingFromFedReadings() {
        SensorManager sm = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        ShadowSensorManager shadow = shadowOf(sm);
        Sensor accel = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        Sensor magnet = ShadowSensor.newInstance(Sensor.TYPE_MAGNETIC_FIELD);
        // Added before the activity is built, so the screen's registration in resume finds both
        // sensors.
        shadow.addSensor(accel);
        shadow.addSensor(magnet);
        try (ActivityController<Compass> c = Robolectric.buildActivity(Compass.class).setup()) {
            Compass compass = c.get();
            // Gravity straight out of the screen means the phone lies flat, face up.
            shadow.sendSensorEventToListeners(SensorEventBuilder.newBuilder(accel, new float[] {0f, 0f, 9.81f}).build());
            // With only an accelerometer reading there is no heading yet, so the placeholder dash
            // stays.
            assertEquals("—", compass.degreesView.getText().toString());

            // Field towards the top of the phone: it points north.
            shadow.sendSensorEventToListeners(SensorEventBuilder.newBuilder(magnet, new float[] {0f, 30f, -40f}).build());
            // In (0, 30, -40) the horizontal part points along +y, the top edge, giving a heading
            // of 0.
            assertEquals("0°", compass.degreesView.getText().toString());

            // Field towards the phone's left edge: its top points east.
            shadow.sendSensorEventToListeners(SensorEventBuilder.newBuilder(magnet, new float[] {-30f, 0f, -40f}).build());
            // In (-30, 0, -40) the horizontal part points along -x, the left edge, so north is to
            // the left and the top faces east, 90 degrees.
            assertEquals("90°", compass.degreesView.getText().toString());
            // The dial turns by minus the heading, so its north mark follows the real north.
            assertEquals(-90f, compass.dialView.getRotation(), 0.5f);

            // Field towards the bottom: it points south.
            shadow.sendSensorEventToListeners(SensorEventBuilder.newBuilder(magnet, new float[] {0f, -30f, -40f}).build());
            // A horizontal part along -y, the bottom edge, gives 180 degrees.
            assertEquals("180°", compass.degreesView.getText().toString());

            c.pause();
            // After pause the screen no longer receives sensor events.
            assertEquals(false, shadow.hasListener(compass));
        }
    }
}
