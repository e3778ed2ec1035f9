/*
 * Turns accelerometer readings into shake events for one listener. The constructor registers this
 * object with the sensor service at once, so readings can arrive before setShakeListener is
 * called; they are counted but not reported. onSensorChanged takes at most one sample per 100 ms
 * and counts samples whose summed-axis change is fast enough. It calls onShake after five counted
 * samples in a chain of moves less than 500 ms apart, and no more than once per second.
 */
package com.lannonia.ledtorche;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.widget.Toast;

public class ShakeDetector implements SensorEventListener {

	private SensorManager sensorManager;  
	private long lastShakeTime;

	/**
	 * These start at -1 and lastSampleTime starts at 0, so the very first sample divides by the
	 * whole epoch time in milliseconds. The resulting speed is near zero, so that sample is never
	 * counted.
	 */
	private float prevX = -1;  
	private float prevY = -1;  
	private float prevZ = -1;

	private long lastSampleTime;
	private long lastMoveTime;
	private int shakeCount = 0;


	private Context context;
	private ShakeListener listener;



	public interface ShakeListener {  
		void onShake();  
	}  

	public ShakeDetector(Context c) { 
		context = c; 
		registerSensor();    
	}  

	public void setShakeListener(ShakeListener listener) {  
		this.listener = listener; 
	}
 


	public void registerSensor() {

		// The constructor has registered already, and registering the same listener twice returns
		// false, which would remove it below.
		unregisterSensor();

		try {

			sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);

			// A null manager becomes an exception that the outer catch swallows, which leaves the
			// detector unregistered and silent.
			if (sensorManager == null) {
				throw new UnsupportedOperationException("Sensors not supported");
			}

			boolean supported = false;


			try {

				supported = sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_GAME);

			} catch (Exception e) {
				Toast.makeText(context, "Shaking not supported", Toast.LENGTH_LONG).show();

			}


			// registerListener returns false when it could not register, for example when
			// getDefaultSensor finds no accelerometer. The listener is then removed again, though
			// sensorManager keeps its value.
			if (!supported && sensorManager != null) {
				sensorManager.unregisterListener(this);
			}

		} catch (Exception e) {
		}

	}

	public void unregisterSensor() {

		if (sensorManager != null) {
			sensorManager.unregisterListener(this);
			sensorManager = null;
		}

	}



	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {}

	@Override
	public void onSensorChanged(SensorEvent event) {

		try {
			if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
				long curTime = System.currentTimeMillis();  

				if (curTime - lastMoveTime > 500) 
					shakeCount = 0;    // no movement for half a second resets the shake count



				// only allow one update every 100ms, in case sensor works too fast  

				if ((curTime - lastSampleTime) > 100) {  
					long diffTime = (curTime - lastSampleTime);  

					// Speed is the change in x+y+z since the last sample, per millisecond, times
					// 10000. For example, sums moving from 9.8 to 17.8 over 110 ms give 8 / 110 *
					// 10000 ≈ 727, which is above 700, so the sample counts.
					float speed = Math.abs(event.values[0] + event.values[1] + event.values[2] - prevX - prevY - prevZ) / diffTime * 10000;  

					if (speed > 700) {           

						shakeCount++;             
						// The count keeps rising past five while the one-second gap blocks a
						// trigger, so the first counted sample after that gap fires at once.
						if (shakeCount >= 5) {    // the number of shake required to trigger
							long timeSinceLastShake = curTime - lastShakeTime;     // at most one trigger per second
							if (timeSinceLastShake > 1000) {                        
								lastShakeTime = curTime;                        
								shakeCount = 0;             

								if (listener != null) listener.onShake();             
							}           
						}         
						// Only counted samples refresh lastMoveTime, and the 500 ms reset above
						// measures against it.
						lastMoveTime = curTime;      
					}        

					lastSampleTime = curTime;        
					prevX = event.values[0];  
					prevY = event.values[1];  
					prevZ = event.values[2];      
				}    
			}  

		} catch (Exception e) {

		}

	}



}
