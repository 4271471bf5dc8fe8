/*
 * Registers itself with the device's first accelerometer at game-rate delay and keeps the latest
 * x, y and z readings in private fields. With no accelerometer nothing is registered, and the
 * readings stay zero.
 */
package app.core;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.obralin.gameframework.impl.GameActivity;

public final class AccelerometerListener implements SensorEventListener
{
	private float accelX;
	private float accelY;
	private float accelZ;

	public AccelerometerListener(final GameActivity game)
	{
		final SensorManager mSensorManager = (SensorManager) game.getSystemService(Context.SENSOR_SERVICE);
		if (mSensorManager.getSensorList((Sensor.TYPE_ACCELEROMETER)).size() != 0)
		{
			mSensorManager.registerListener(
					 this,
					 mSensorManager.getSensorList(Sensor.TYPE_ACCELEROMETER).get(0),
					 SensorManager.SENSOR_DELAY_GAME
			);
		}
	}

	@Override public final void onSensorChanged(final SensorEvent event)
	{
		// Each event overwrites the previous reading; nothing is averaged or accumulated.
		accelX = event.values[0];
		accelY = event.values[1];
		accelZ = event.values[2];
	}

	/**
	 * Accuracy changes are ignored; only the raw values are kept.
	 */
	@Override public final void onAccuracyChanged(final Sensor sensor, final int accuracy)
	{

	}
}
