/*
 * Streams accelerometer, gyroscope and gravity readings from Android sensors to native code
 * through one shared instance. The constructor starts a HandlerThread; start() registers all three
 * sensors on it at the fastest rate, preferring the uncalibrated gyroscope. The listener forwards
 * each sample with sensor index 0, 1 or 2 and a timestamp mapped onto wall-clock seconds. start()
 * reports missing hardware both as a return code and through onSensorErrorNative, and stop()
 * unregisters the listener so a later start() can resume.
 */
package com.netease.insightar.input;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Handler;
import android.os.HandlerThread;

import com.netease.insightar.ar.AREnginesAvailability;
import com.netease.insightar.commonbase.device.Logger;

public class IMUInterface{
    private static final String TAG = IMUInterface.class.getSimpleName();

    private final static int INDEX_ACCELEROMETER = 0;
    private final static int INDEX_GYROSCOPE = 1;
    private final static int INDEX_GRAVITY = 2;

    private static final int MODE_DEFAULT = 0;
    private static final int MODE_ALTERNATE = 1;

    /**
     * Sensor types chosen in start(); onSensorChanged compares each event's type against them to
     * pick its branch.
     */
    private int accelerometerType;
    private int gyroscopeType;
    private int gravityType;

    private static IMUInterface instance;
    private SensorManager sensorManager = null;
    private Sensor accelerometer, gyroscope,gravity;
    /**
     * 1 while listeners are registered, 0 otherwise; the listener drops events while it is 0.
     */
    private int running = 0;
    /**
     * Per-sensor state indexed by INDEX_*: sampleCounts goes from 0 to 1 to 2 over the first two
     * events, frameCounts counts forwarded samples for getFPS, sensorTimestamps holds the sensor
     * clock of the second event and startTimes the wall clock of the first.
     */
    private int[] sampleCounts = new int[3];
    private long[] frameCounts = new long[3];
    private double[] sensorTimestamps = new double[3];
    private double startTimes[] = new double[4];
    /**
     * Reused buffers handed to onIMUDataNative, overwritten by the next event of the same sensor.
     */
    private double[] accelValues = new double[3];
    private double[] gyroValues = new double[3];
    private double gravityValues[] =new double[3];
    private int status = 0;


    /**
     * Looper thread that receives sensor callbacks, so onSensorChanged runs off the thread that
     * calls start().
     */
    private HandlerThread handlerThread;
    private Handler handler;

    /**
     * Quits any previous thread first, so each instance keeps one IMU looper; handler is bound to
     * the new looper and passed to registerListener.
     */
    private void startHandlerThread() {
        if (handlerThread != null) {
            stopHandlerThread();
        }

        handlerThread = new HandlerThread("IMU");
        handlerThread.start();
        handler = new Handler(handlerThread.getLooper());
    }

    private void stopHandlerThread() {
        handlerThread.quit();
        handlerThread = null;
        handler = null;
    }

    /**
     * Quits the looper thread when the instance is collected.
     */
    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        if (handlerThread != null) {
            stopHandlerThread();
        }
    }

    private SensorEventListener sensorListener = new SensorEventListener() {
        @Override
        public void onAccuracyChanged(Sensor sensor, int i) {
        }

        @Override
        public void onSensorChanged(SensorEvent sensorEvent) {
            if (running == 0) {
                return;
            }

            final double eventDTime = sensorEvent.timestamp * 0.000000001; // nanoseconds to seconds.

            if(sensorEvent.sensor.getType() == accelerometerType) {
                accelValues[0] = sensorEvent.values[0];
                accelValues[1] = sensorEvent.values[1];
                accelValues[2] = sensorEvent.values[2];

                // The first event of a sensor is not forwarded: it only records wall-clock time,
                // and for the accelerometer it also signals onSensorStartedNative. The second
                // event fixes the sensor-clock base and, since the count is then 2, is forwarded
                // with exactly that wall-clock time.
                if(sampleCounts[INDEX_ACCELEROMETER] == 0) {
                    startTimes[INDEX_ACCELEROMETER] = System.currentTimeMillis() * 0.001;
                    sampleCounts[INDEX_ACCELEROMETER]++;
                    onSensorStartedNative();
                } else if(sampleCounts[INDEX_ACCELEROMETER] == 1) {
                    sensorTimestamps[INDEX_ACCELEROMETER] = sensorEvent.timestamp * 0.000000001;
                    sampleCounts[INDEX_ACCELEROMETER]++;
                }

                if(sampleCounts[INDEX_ACCELEROMETER] > 1) {
                    frameCounts[INDEX_ACCELEROMETER]++;
                    // Shifts sensor time onto wall-clock time: if the first event came at wall
                    // clock 1000.0 s and the second at sensor time 50.0 s, an event at sensor time
                    // 50.02 s gets 1000.0 + 50.02 - 50.0 = 1000.02 s.
                    final double timeStamp = startTimes[INDEX_ACCELEROMETER] + eventDTime - sensorTimestamps[INDEX_ACCELEROMETER];
                    onIMUDataNative(INDEX_ACCELEROMETER, accelValues, timeStamp);
                }
            }else if(sensorEvent.sensor.getType() == gyroscopeType){
                // gyroscopeType is whichever gyroscope start() found; uncalibrated events carry
                // three rates followed by three drift estimates, so the inner test picks the
                // layout.
                final float[] values = sensorEvent.values;
                if (sensorEvent.sensor.getType() == Sensor.TYPE_GYROSCOPE_UNCALIBRATED)
                {
                    // subtract the estimated drift
                    gyroValues[0] = values[0] - values[3];
                    gyroValues[1] = values[1] - values[4];
                    gyroValues[2] = values[2] - values[5];
                }
                else
                {
                    gyroValues[0] = values[0];
                    gyroValues[1] = values[1];
                    gyroValues[2] = values[2];
                }

                // Same two-event start-up as the accelerometer, without the native start signal.
                if(sampleCounts[INDEX_GYROSCOPE] == 0) {
                    startTimes[INDEX_GYROSCOPE] = System.currentTimeMillis() * 0.001;
                    sampleCounts[INDEX_GYROSCOPE]++;
                } else if(sampleCounts[INDEX_GYROSCOPE] == 1) {
                    sensorTimestamps[INDEX_GYROSCOPE] = sensorEvent.timestamp * 0.000000001;
                    sampleCounts[INDEX_GYROSCOPE]++;
                }

                if(sampleCounts[INDEX_GYROSCOPE] > 1) {
                    frameCounts[INDEX_GYROSCOPE]++;
                    final double timeStamp = startTimes[INDEX_GYROSCOPE] + eventDTime - sensorTimestamps[INDEX_GYROSCOPE];
                    onIMUDataNative(INDEX_GYROSCOPE, gyroValues, timeStamp);
                }
            }else if(sensorEvent.sensor.getType() == gravityType){
                gravityValues[0]=sensorEvent.values[0];
                gravityValues[1] = sensorEvent.values[1];
                gravityValues[2] = sensorEvent.values[2];

                if(sampleCounts[INDEX_GRAVITY] == 0) {
                    startTimes[INDEX_GRAVITY] = System.currentTimeMillis() * 0.001;
                    sampleCounts[INDEX_GRAVITY]++;
                } else if(sampleCounts[INDEX_GRAVITY] == 1) {
                    sensorTimestamps[INDEX_GRAVITY] = sensorEvent.timestamp * 0.000000001;
                    sampleCounts[INDEX_GRAVITY]++;
                }

                if(sampleCounts[INDEX_GRAVITY] > 1) {
                    frameCounts[INDEX_GRAVITY]++;
                    final double timeStamp = startTimes[INDEX_GRAVITY] + eventDTime - sensorTimestamps[INDEX_GRAVITY];
                    onIMUDataNative(INDEX_GRAVITY, gravityValues, timeStamp);
                }
            }
        }
    };

    /**
     * Static check that needs no instance: returns Available's value unless the SensorManager or
     * any of the plain accelerometer, gyroscope or gravity sensors is missing, then
     * Device_NO_IMU's value; only the first missing sensor in that order is logged.
     */
    public static int CheckSensorAccessible(Context context)
    {
        AREnginesAvailability availability = AREnginesAvailability.Available;
        final SensorManager sensorManager = (SensorManager)context.getSystemService(Context.SENSOR_SERVICE);
        if (sensorManager != null) {
            String errorMsg = "";
            Sensor accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
            Sensor gyroscope = sensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE);
            Sensor gravity = sensorManager.getDefaultSensor(Sensor.TYPE_GRAVITY);
            if (accelerometer == null) {
                errorMsg += "Acceleration";
            }
            else if (gyroscope == null) {
                errorMsg += "Gyroscope";
            }
            else if (gravity == null) {
                errorMsg += "Gravity";
            }
            if (!errorMsg.isEmpty())
            {
                availability = AREnginesAvailability.Device_NO_IMU;
                Logger.e(TAG, "Could not get " + errorMsg);
            }
        }
        else
        {
            availability = AREnginesAvailability.Device_NO_IMU;
            Logger.e(TAG, "Could not get SensorManager");
        }
        return availability.getValue();
    }

    /**
     * Lazily creates the single instance under the class lock; construction also starts the IMU
     * thread.
     */
    public static synchronized IMUInterface getInstance() {
        if (instance == null) {
            instance = new IMUInterface();
        }
        return instance;
    }

    private IMUInterface() {
        this.running = 0;
        this.startHandlerThread();
    }

    private native void onIMUDataNative(int sensor, double[] value, double timeStamp);
    private native void onSensorStartedNative();
    private native void onSensorErrorNative(int error);

    // current sample rate of each sensor
    public double[] getFPS() {
        double[] hz = {0, 0, 0};
        for(int i = 0; i < 3; ++i) {
            double currentTime = System.currentTimeMillis() * 0.001;
            hz[i] = frameCounts[i] / (currentTime - startTimes[i]);
        }
        return hz;
    }

    /**
     * Returns 0 with no change when already running. Error codes: 6 no SensorManager, 7 no
     * accelerometer, 8 no gyroscope, 9 no gravity; the sensor checks stop at the first missing
     * one, and each error also goes to onSensorErrorNative.
     */
    public int start(Context context) {
        if(running == 1) {
            return 0;
        }

        this.sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        if(this.sensorManager == null) {
            Logger.e(TAG, "Cannot access SensorManager");
            running = 0;
            onSensorErrorNative(6);
            return 6;
        }

        // The accelerometer is looked up only while the field is null, so it is kept across stop()
        // and start(); it always uses TYPE_ACCELEROMETER.
        if(this.accelerometer == null) {
            Logger.w(TAG, "Sensor TYPE_ACCELEROMETER_UNCALIBRATED not available,use TYPE_ACCELEROMETER");
            accelerometerType=Sensor.TYPE_ACCELEROMETER;
            this.accelerometer = sensorManager.getDefaultSensor(accelerometerType);
        }

        gyroscopeType = Sensor.TYPE_GYROSCOPE_UNCALIBRATED;
        this.gyroscope = sensorManager.getDefaultSensor(gyroscopeType);
        Logger.i(TAG, "use TYPE_GYROSCOPE_UNCALIBRATED Sensor");
        if(this.gyroscope == null) {
            Logger.w(TAG, "Sensor TYPE_GYROSCOPE_UNCALIBRATED not available,use TYPE_GYROSCOPE");
            gyroscopeType=Sensor.TYPE_GYROSCOPE;
            this.gyroscope = sensorManager.getDefaultSensor(gyroscopeType);
        }

        gravityType = Sensor.TYPE_GRAVITY;
        this.gravity = sensorManager.getDefaultSensor(gravityType);

        int defaultResult = 0;
        if(this.accelerometer == null) {
            Logger.e(TAG, "No acce Sensor");
            defaultResult = 7;
        }else if(this.gyroscope == null) {
            Logger.e(TAG, "No gyro Sensor");
            defaultResult = 8;
        }else if(this.gravity==null) {
            Logger.e(TAG, "No grav Sensor");
            defaultResult = 9;
        }
        else {
            // Counters are reset only once all three sensors exist, so each sensor repeats its
            // two-event start-up in the new session.
            sampleCounts[0] = 0;
            sampleCounts[1] = 0;
            sampleCounts[2] = 0;
            frameCounts[0] = 0;
            frameCounts[1] = 0;
            frameCounts[2] = 0;
            sensorTimestamps[0] = 0;
            sensorTimestamps[1] = 0;
            sensorTimestamps[2] = 0;

            if(this.accelerometer != null) {
                // ask for fastest data rate
                sensorManager.registerListener(sensorListener, accelerometer, SensorManager.SENSOR_DELAY_FASTEST, handler);
            }
            if(this.gyroscope != null) {
                sensorManager.registerListener(sensorListener, gyroscope, SensorManager.SENSOR_DELAY_FASTEST, handler);
            }
            if(this.gravity!=null){
                sensorManager.registerListener(sensorListener,gravity,SensorManager.SENSOR_DELAY_FASTEST,handler);
            }

            // Set after registration, so events delivered before this line are dropped by the
            // listener.
            this.running = 1;
        }

        if (defaultResult != 0)
        {
            onSensorErrorNative(defaultResult);
            return defaultResult;
        }
        return 0;
    }

    /**
     * Does nothing unless started; clears sensorManager so the next start() fetches it again,
     * while the sensor fields are kept.
     */
    public void stop() {
        if(this.running == 0) {
            return;
        }

        if(this.accelerometer != null) {
            sensorManager.unregisterListener(sensorListener, this.accelerometer);
        }
        if(this.gyroscope != null) {
            sensorManager.unregisterListener(sensorListener, this.gyroscope);
        }
        if(this.gravity!=null){
            sensorManager.unregisterListener(sensorListener,this.gravity);
        }

        this.sensorManager = null;
        this.running = 0;
    }
}
