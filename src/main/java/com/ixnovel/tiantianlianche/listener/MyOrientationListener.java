/*
 * A caller sets an OnOrientationListener, then start() looks up the sensor service and registers
 * this object. onSensorChanged filters readings against mLastX and passes new headings on until
 * stop() unregisters.
 */
package com.ixnovel.tiantianlianche.listener;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * Reports the device's heading (degrees from north, 0 to 360) from the orientation sensor between
 * start() and stop(). Changes of less than one degree are not reported.
 */
public class MyOrientationListener implements SensorEventListener {

    private final Context mContext;
    private SensorManager mSensorManager;
    private Sensor mSensor;
    /**
     * The last heading passed on. It starts at 0, so a first reading below 1 degree, such as 0.5,
     * is not reported.
     */
    private float mLastX;
    private OnOrientationListener mOnOrientationListener;

    public interface OnOrientationListener {
        void onOrientationChanged(float x);
    }

    public MyOrientationListener(Context context) {
        mContext = context;
    }

    public void setOnOrientationListener(OnOrientationListener listener) {
        mOnOrientationListener = listener;
    }

    @SuppressWarnings("deprecation")
    public void start() {
        mSensorManager = (SensorManager) mContext.getSystemService(Context.SENSOR_SERVICE);
        if (mSensorManager != null) {
            mSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION);
            // A device without the sensor simply never reports a heading.
            if (mSensor != null) {
                // SENSOR_DELAY_UI is a delivery rate suited to updating the screen.
                mSensorManager.registerListener(this, mSensor, SensorManager.SENSOR_DELAY_UI);
            }
        }
    }

    public void stop() {
        if (mSensorManager != null) {
            // Unregisters this listener from every sensor. Before any start() the manager is null
            // and nothing happens.
            mSensorManager.unregisterListener(this);
        }
    }

    @Override
    @SuppressWarnings("deprecation")
    public void onSensorChanged(SensorEvent event) {
        if (event.sensor.getType() == Sensor.TYPE_ORIENTATION) {
            float x = event.values[SensorManager.DATA_X];
            // From a last heading of 10, a reading of 10.6 is skipped, while 11.2 is reported and
            // stored. Crossing north from 359.5 to 0.3 differs by 359.2, so it is reported.
            if (Math.abs(x - mLastX) >= 1.0f) {
                mLastX = x;
                if (mOnOrientationListener != null) {
                    mOnOrientationListener.onOrientationChanged(x);
                }
            }
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
