/*
 * Base for a pedometer foreground service that shows an ongoing notification with steps, calories,
 * goal progress and the current activity. Subclasses supply the sensor through registerSensor and
 * hasStepSensor. onCreate points activity recognition at DetectedActivitiesService and listens for
 * three local broadcasts. Results with high confidence flow through onActivityDetected into a
 * database record, a wake lock choice and a notification refresh. onStartCommand re-registers the
 * sensor and schedules a repeating restart alarm, and a "pause" extra toggles the "pauseCount"
 * preference between paused and running. Paused state lives only in that preference, and several
 * methods check it.
 */
package com.alretec.pedometer;

import android.Manifest;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteCantOpenDatabaseException;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.IBinder;
import android.os.PowerManager;
import android.util.Log;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.alretec.pedometer.activityrecognition.DetectedActivitiesService;
import com.alretec.pedometer.stats.AppDatabase;
import com.alretec.pedometer.ui.SplashActivity;
import com.alretec.pedometer.widget.WidgetUpdater;
import com.google.android.gms.location.ActivityRecognition;
import com.google.android.gms.location.ActivityRecognitionClient;
import com.google.android.gms.location.DetectedActivity;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.history.SettingsFragment;
import app.pedometer.support.ActivityUtils;

import steps.StepCounter;

import prefs.PreferenceStore;

import records.ActivityRecord;
import activitylog.InsertActivityTask;

/**
 * Base service of the pedometer. It keeps the step notification up to date
 * and records the activities detected by activity recognition. Subclasses
 * register the sensor that delivers the steps.
 */
public abstract class PedometerService extends Service implements
		SensorEventListener {

	/**
	 * Static, so the values are shared by every subclass instance. stepCount is refreshed from
	 * StepCounter on each start command and saved as "pauseCount" when pausing.
	 */
	protected static int stepCount, stepOffset;
	protected static long startTime = System.currentTimeMillis();
	/**
	 * Pattern "0.00" always gives two decimals, using the default locale's separator, so the
	 * result may show a comma instead of a point.
	 */
	public static DecimalFormat decimalFormat = new DecimalFormat("0.00",
			DecimalFormatSymbols.getInstance(Locale.getDefault()));

	// for notification
	protected NotificationManager notificationManager;
	/**
	 * Request code 1, used both to request and to remove activity recognition updates; removal
	 * only matches when it gets this same PendingIntent.
	 */
	private PendingIntent activityPendingIntent;
	/**
	 * Held only for the accelerometer-based subclass and only while a moving activity is reported;
	 * see acquireWakeLock.
	 */
	private PowerManager.WakeLock wakeLock;

	/**
	 * May stay null if opening fails in onCreate.
	 */
	private AppDatabase database;

	private ActivityRecognitionClient activityClient;
	private Intent activityIntent;

	protected SharedPreferences preferences;
	protected SensorManager sensorManager;

	/**
	 * Loaded lazily in updateNotification; 0 means not yet read.
	 */
	protected int weight = 0;
	private int height = 0;
	private int stepGoal = 0;

	@Override
	public IBinder onBind(Intent intent) {
		// Started service only; returning null means clients cannot bind to it.
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		Log.d("stepworks", "SensorListener onCreate");
		// notification
		notificationManager = (NotificationManager) this
				.getSystemService(Context.NOTIFICATION_SERVICE);
		// Runs before activityLabel is set below, so this first notification shows the field
		// initializer's label; updateNotification also copes with preferences still being null
		// here.
		updateNotification();
		activityLabel = getString(R.string.activity_type_still);

		sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);

		// init
		activityClient = ActivityRecognition.getClient(getApplicationContext());
		activityIntent = new Intent(this, DetectedActivitiesService.class);

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
			// API 31+ requires each PendingIntent to declare mutability; mutable lets the activity
			// recognition client add its result extras to the intent.
			activityPendingIntent = PendingIntent.getService(this, 1,
					activityIntent, PendingIntent.FLAG_MUTABLE
							| PendingIntent.FLAG_UPDATE_CURRENT);
		} else {
			activityPendingIntent = PendingIntent.getService(this, 1,
					activityIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		}

		preferences = getSharedPreferences("pedometer", MODE_PRIVATE);
		// Register receivers
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.solvarix.pedometer.activityrecognition.detected_Activity");
		intentFilter.addAction("com.solvarix.pedometer.activityrecognition.detected_ActivityStart");
		intentFilter.addAction("com.solvarix.pedometer.activityrecognition.detected_ActivityStop");
		// Local broadcasts reach this receiver only from inside this app's process.
		LocalBroadcastManager.getInstance(this).registerReceiver(activityReceiver, intentFilter);

		// Registers only on API 28+, matching the version check used for unregistering in
		// onDestroy.
		registerShutdownReceiver();

		// The flag is written by activityReceiver on start/stop actions, so the tracking choice
		// survives service restarts.
		if (PreferenceStore.getBoolean(this, "ggp", "activitytracker")) {
			requestActivityUpdates();
		} else {
			removeActivityUpdates();
		}

		try {
			database = AppDatabase.getInstance(getApplicationContext());
		} catch (SQLiteCantOpenDatabaseException e) {
			// the database is opened again when an activity is recorded
		}

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		Log.d("stepworks", "service destroyed");

		if (sensorManager != null) {
			// Without this the sensor would keep delivering events to a destroyed service.
			sensorManager.unregisterListener(this);
		}
		removeActivityUpdates();
		LocalBroadcastManager.getInstance(this).unregisterReceiver(activityReceiver);

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
			// Same version check as registerShutdownReceiver, so unregistering only happens when
			// the receiver was registered.
			this.unregisterReceiver(shutdownReceiver);
		}
	}

	/**
	 * Below API 26 no channel exists and the empty id is returned; NotificationCompat ignores the
	 * channel there.
	 */
	private String createChannel(Context context,
			NotificationManager notificationManager) {
		String channelId = "";
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			// Create the NotificationChannel
			String name = "com.stepworks.pedometer_background_service";
			int importance = NotificationManager.IMPORTANCE_LOW;
			channelId = "com.cyvelio.pedometer";
			NotificationChannel mChannel = new NotificationChannel(channelId,
					name, importance);
			mChannel.enableVibration(false);
			mChannel.setImportance(NotificationManager.IMPORTANCE_LOW);
			mChannel
					.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
			notificationManager.createNotificationChannel(mChannel);
		}

		return channelId;
	}

	/**
	 * Worked example: height 175 cm gives a stride of 72.625 cm, about 2215.96 steps per mile; 70
	 * kg times 2.2 times 0.65 is 100.1, so each step is about 0.04517, and 10000 steps format as
	 * "451.72". Height 0 makes the divisor infinite and the result "0.00".
	 */
	public static String formatCalories(int height, int weight,
			int stepsCount) {

		// stride length is 41.5% of the height in cm, a mile has 160934.4 cm
		double caloriesPerStep = weight * 2.2 * 0.65
				/ (160934.4 / (height * 0.415));

		return decimalFormat.format(stepsCount * caloriesPerStep);

	}

	public static String formatCaloriesText(int height, int weight,
			int stepsCount) {
		return formatCalories(height, weight, stepsCount);
	}

	public abstract Class<? extends PedometerService> getServiceClass();

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		try {
			// Runs on every start command, including alarm-triggered restarts, so the listener is
			// re-attached after the service is recreated.
			reregisterSensor();
			if (!hasStepSensor()) {
				// there's no step sensor available
				updateNotification();
			}

			// Scheduled before the pause check; the pause branch cancels it again straight away.
			scheduleAlarm();
			stepCount = StepCounter.getInstance(this).getCurrentSteps();
			if (intent != null) {

				if ("pause".equals(intent.getStringExtra("action"))) {
					// Missing key means the service is running, so this request pauses it; an
					// existing key means it is paused, so the request resumes it.
					if (!preferences.contains("pauseCount")) {
						Log.d("stepworks", "pedo paused");
						cancelAlarm();
						// Id 11 is the id updateNotification posts under.
						notificationManager.cancel(11);
						notificationManager.cancelAll();
						removeActivityUpdates();
						// The step count at the moment of pausing is kept under "pauseCount".
						preferences.edit().putInt("pauseCount", stepCount)
								.apply();

						stopSelf();

						// NOT_STICKY keeps the system from recreating the service after this
						// stopSelf.
						return START_NOT_STICKY;

					} else {
						Log.d("stepworks", "pedo resumed");
						preferences.edit().remove("pauseCount").apply();
						updateNotification();

					}
				}

			}
		} catch (Exception e) {
			// Any failure above still falls through to START_STICKY, so the system restarts the
			// service after it is killed.
			e.printStackTrace();
		}

		return START_STICKY;
	}

	@Override
	public void onTaskRemoved(Intent rootIntent) {

		super.onTaskRemoved(rootIntent);

		// Request code 3 keeps this one-shot restart separate from the repeating alarm on code 2,
		// so cancelAlarm does not remove it.
		Log.d("stepworks", "sensor service task removed");
		// Restart service in 100 ms

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
			((AlarmManager) getSystemService(Context.ALARM_SERVICE)).set(
					AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + 100,
					PendingIntent.getService(this, 3, new Intent(this,
							getServiceClass()), PendingIntent.FLAG_MUTABLE
							| PendingIntent.FLAG_UPDATE_CURRENT));
		} else {
			((AlarmManager) getSystemService(Context.ALARM_SERVICE)).set(
					AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + 100,
					PendingIntent.getService(this, 3, new Intent(this,
							getServiceClass()), PendingIntent.FLAG_UPDATE_CURRENT));
		}
	}

	/**
	 * Unregisters this listener and then registers the sensor again.
	 */
	void reregisterSensor() {
		Log.d("stepworks", "re-register sensor");
		final SensorManager manager = (SensorManager) getSystemService(SENSOR_SERVICE);
		if (manager == null) {
			return;
		}

		// Removes every existing registration of this listener first, so registerSensor starts
		// from none.
		manager.unregisterListener(this);

		try {
			// A subclass failure is only logged, so onStartCommand still goes on to schedule the
			// alarm.
			registerSensor(manager);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** Registers this listener with the sensor the subclass uses. */
	protected abstract void registerSensor(SensorManager manager);

	/** Returns whether a step sensor is present. */
	protected abstract boolean hasStepSensor();

	/**
	 * Schedules a restart of this service every 15 minutes, the first one in
	 * 15 minutes or at the start of the next day, whichever is earlier.
	 */
	void scheduleAlarm() {

		// Both branches are the same apart from the API 31+ mutability flag. Request code 2 and
		// this Intent are what cancelAlarm must match. Example: at 23:50 the next day start is ten
		// minutes away, sooner than 15 minutes, so the first trigger falls at midnight.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
			// schedule a notification update
			((AlarmManager) getApplicationContext().getSystemService(
					Context.ALARM_SERVICE)).setInexactRepeating(
					AlarmManager.RTC_WAKEUP,
					// first trigger in 15 minutes or when the day changes
					Math.min(ActivityUtils.getNextDayStart(),
							System.currentTimeMillis()
									+ AlarmManager.INTERVAL_FIFTEEN_MINUTES),
					AlarmManager.INTERVAL_FIFTEEN_MINUTES,
					PendingIntent.getService(getApplicationContext(), 2,
							new Intent(this, getServiceClass()),
							PendingIntent.FLAG_MUTABLE
									| PendingIntent.FLAG_UPDATE_CURRENT));
		} else {
			// schedule a notification update
			((AlarmManager) getApplicationContext().getSystemService(
					Context.ALARM_SERVICE)).setInexactRepeating(
					AlarmManager.RTC_WAKEUP,
					// first trigger in 15 minutes or when the day changes
					Math.min(ActivityUtils.getNextDayStart(),
							System.currentTimeMillis()
									+ AlarmManager.INTERVAL_FIFTEEN_MINUTES),
					AlarmManager.INTERVAL_FIFTEEN_MINUTES,
					PendingIntent.getService(getApplicationContext(), 2,
							new Intent(this, getServiceClass()),
							PendingIntent.FLAG_UPDATE_CURRENT));
		}

	}

	/**
	 * Builds a PendingIntent equal to the one from scheduleAlarm, with the same code 2 and the
	 * same service Intent, because AlarmManager cancels only a matching PendingIntent.
	 */
	void cancelAlarm() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
			Intent intent = new Intent(this, getServiceClass());
			PendingIntent pendingIntent = PendingIntent.getService(
					getApplicationContext(), 2, intent,
					PendingIntent.FLAG_MUTABLE
							| PendingIntent.FLAG_UPDATE_CURRENT);

			((AlarmManager) getApplicationContext().getSystemService(
					Context.ALARM_SERVICE)).cancel(pendingIntent);
		} else {
			((AlarmManager) getApplicationContext().getSystemService(
					Context.ALARM_SERVICE)).cancel(PendingIntent.getService(
					getApplicationContext(), 2, new Intent(this,
							getServiceClass()),PendingIntent.FLAG_UPDATE_CURRENT));
		}

	}

	private final BroadcastReceiver shutdownReceiver = new ShutdownRecevier();

	private void registerShutdownReceiver() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
			// The second action is a vendor power-off broadcast that some devices send in addition
			// to ACTION_SHUTDOWN.
			Log.d("stepworks", "register shutdownReceiver");
			final IntentFilter shutdownFilter = new IntentFilter();
			shutdownFilter.addAction(Intent.ACTION_SHUTDOWN);
			shutdownFilter.addAction("android.intent.action.QUICKBOOT_POWEROFF");
			this.registerReceiver(shutdownReceiver, shutdownFilter);
		}
	}

	/**
	 * Field of the instance, so it is created before onCreate registers it.
	 */
	BroadcastReceiver activityReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {

			if (intent.getAction().equals("com.solvarix.pedometer.activityrecognition.detected_Activity")) {
				// Defaults of -1 and 0 mean an intent without extras fails the confidence test and
				// is ignored.
				int type = intent.getIntExtra("type", -1);
				int confidence = intent.getIntExtra("confidence", 0);

				// Strictly greater: confidence 80 is dropped, 81 is passed on.
				if (confidence > 80) {
					onActivityDetected(type, confidence);
				}

			} else if (intent.getAction().equals("com.solvarix.pedometer.activityrecognition.detected_ActivityStart")) {
				// Stores the flag that onCreate reads on the next start.
				PreferenceStore.putBoolean(context, "ggp",
						"activitytracker", true);
				requestActivityUpdates();
				iconResId = R.drawable.ic_still;
				updateNotification();

			} else if (intent.getAction().equals("com.solvarix.pedometer.activityrecognition.detected_ActivityStop")) {
				PreferenceStore.putBoolean(context, "ggp",
						"activitytracker", false);
				removeActivityUpdates();
				// The label is cleared and a power icon shown while tracking is off.
				activityLabel = "";
				iconResId = android.R.drawable.ic_lock_power_off;
				updateNotification();

			}
		}
	};

	public void updateNotification() {

		if (preferences == null) {
			// Needed because onCreate calls this before it assigns preferences.
			preferences = this.getApplicationContext().getSharedPreferences(
					"pedometer", MODE_PRIVATE);
		}

		// Once nonzero, the cached weight and height are kept for the life of this instance, while
		// the goal below is reread on every call.
		if (weight == 0) {
			weight = SettingsFragment.getWeightKg(preferences);

		}

		if (height == 0) {
			height = SettingsFragment.getHeightCm(preferences);
		}

		stepGoal = SettingsFragment.getGoal(preferences);
		int todaysStepCount = StepCounter.getInstance(getApplicationContext())
				.getSteps(ActivityUtils.getTodayStartMillis());

		int currentSteps = StepCounter.getInstance(getApplicationContext())
				.getCurrentSteps();

		Context mContext = getApplicationContext();

		String channel = createChannel(mContext, notificationManager);

		Intent mainIntent = new Intent(mContext, SplashActivity.class);

		PendingIntent mPendingIntent;

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
			mPendingIntent = PendingIntent.getActivity(mContext, 0,
					mainIntent, PendingIntent.FLAG_MUTABLE
							| PendingIntent.FLAG_UPDATE_CURRENT);
		} else {
			mPendingIntent = PendingIntent.getActivity(mContext, 0,
					mainIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		}

		NotificationCompat.Builder builder = new NotificationCompat.Builder(
				mContext, channel).setContentIntent(mPendingIntent)
				.setChannelId(channel);

		// A value of Integer.MIN_VALUE means today has no stored count. Setting it to -currentSteps
		// makes the sum below exactly 0 instead of overflowing.
		if (todaysStepCount == Integer.MIN_VALUE) {
			todaysStepCount = -currentSteps;
		}

		// Example: 4000 stored for today plus 250 current gives 4250; a sum of zero or less shows
		// 0.
		int totalSteps = (todaysStepCount + currentSteps > 0) ? todaysStepCount
				+ currentSteps
				: 0;

		RemoteViews notificationView = new RemoteViews(getPackageName(),
				R.layout.notification_steps);

		notificationView.setTextViewText(R.id.steps, String.valueOf(totalSteps));
		notificationView.setTextViewText(R.id.calories,
				formatCaloriesText(height, weight, totalSteps));
		notificationView.setImageViewResource(R.id.label_activity_icon, iconResId);

		notificationView.setTextViewText(R.id.label_activity, activityLabel);

		// Progress is capped at the goal: with a goal of 10000 and 12000 steps, the bar is full.
		notificationView.setProgressBar(R.id.progress_horizontal, stepGoal,
				Math.min(stepGoal, totalSteps), false);

		builder.setContent(notificationView);

		// setOngoing keeps the user from swiping the notification away.
		builder.setPriority(Notification.PRIORITY_DEFAULT)
				.setSmallIcon(R.drawable.ic_step)
				.setVisibility(NotificationCompat.VISIBILITY_PUBLIC).setOngoing(true);
		Notification notification = builder.build();

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

			// startForeground requires a notification
			try {

				// On API 26+ the notification is always posted through startForeground, so the
				// "notification" preference below applies only to older versions.
				startForeground(11, notification);

			} catch (Exception e) {
				Log.i("stepworks",
						"Exception:" + e.getMessage());
				e.printStackTrace();
			}

		} else {

			// Below API 26 the notification is shown only when the "notification" preference is
			// true or unset.
			if (notificationManager != null
					&& preferences.getBoolean("notification", true)) {

				try {
					notificationManager.notify(11, notification);
				} catch (Exception e) {
					e.printStackTrace();
				}

			}

		}

		// Sent on every path, even when no notification is shown, carrying the same total as the
		// notification.
		Intent stepIntent = new Intent("com.cyvelio.pedo.accelero");
		stepIntent.putExtra("STEP_COUNT_ACC", totalSteps);
		sendBroadcast(stepIntent);

		WidgetUpdater.updateWidgets(this);
	}

	protected void acquireWakeLock() {
		try {
			Class<? extends PedometerService> svcClass = getServiceClass();
			// Exact class comparison: only that subclass takes the lock, not other subclasses or
			// further subclasses of it.
			if (AccelerometerStepDetectorService.class == svcClass) {
				if (wakeLock == null || !wakeLock.isHeld()) {
					// A paused service takes no wake lock.
					if (!preferences.contains("pauseCount")) {
						PowerManager mgr = (PowerManager) getSystemService(Context.POWER_SERVICE);
						wakeLock = mgr
								.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK,
										"stepworks::StepServiceWake");
						Log.d("stepworks", "lock aquired");
						// The timeout releases the lock by itself after 10 minutes if
						// releaseWakeLock is never called.
						wakeLock.acquire(10 * 60 * 1000L /* 10 minutes */);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	protected void releaseWakeLock() {
		// The isHeld check lets callers release without tracking whether a lock was taken.
		if (wakeLock != null && wakeLock.isHeld()) {
			Log.d("stepworks", "lock released");
			wakeLock.release();

		}
	}

	private void removeActivityUpdates() {
		Log.d("stepworks", "removeActivityUpdatesHandler");
		// Without the permission, the method returns without calling the client.
		if (ContextCompat.checkSelfPermission(this,
				Manifest.permission.ACTIVITY_RECOGNITION) != PackageManager.PERMISSION_GRANTED) {
			return;
		}

		activityClient.removeActivityUpdates(activityPendingIntent);
	}

	private void requestActivityUpdates() {
		Log.d("stepworks", "requestActivityUpdatesHandler");
		if (ContextCompat.checkSelfPermission(this,
				Manifest.permission.ACTIVITY_RECOGNITION) != PackageManager.PERMISSION_GRANTED) {
			return;
		}
		// Asks for detections about every 10000 ms, delivered to DetectedActivitiesService through
		// activityPendingIntent.
		activityClient.requestActivityUpdates(10000L, activityPendingIntent);
	}

	/**
	 * Starts as UNKNOWN, so a first UNKNOWN detection counts as a repeat and writes no record.
	 */
	private int lastAct = DetectedActivity.UNKNOWN;
	private String activityLabel = "Rest";
	private int iconResId = R.drawable.ic_unknown;
	private int activityRepeatCount = 0;

	/**
	 * Synchronized because lastAct and activityRepeatCount are read and changed together.
	 */
	private synchronized void recordActivityType(int type) {
		activityRepeatCount++;
	  	// Example: WALKING, WALKING, STILL. The first call differs from UNKNOWN and records count
	  	// 1. The second call raises the count to 1. STILL raises it to 2 and records it.
	  	if (lastAct != type || activityRepeatCount >= 10) { // insert a record when the type changes or after 10 repeats

			Log.d("activity type" + type,
					Integer.toString(activityRepeatCount));
			
			// The timestamp is in seconds.
			long timeStamp = System.currentTimeMillis() / 1000;
	    	// activityLabel still holds the label set by the previous detection, because
	    	// onActivityDetected calls this before its switch updates the label.
	    	ActivityRecord activityRecord = new ActivityRecord(timeStamp, activityLabel, activityRepeatCount);
	    	activityRepeatCount = 0;
	    	lastAct = type;

	    	if(database == null){
	    		database = AppDatabase.getInstance(getApplicationContext());
	    	}
	    	new InsertActivityTask(database, activityRecord).execute();

	    }

	}

	private void onActivityDetected(int type, int confidence) {

		// Runs before the switch, so the record carries the earlier activity's label.
		recordActivityType(type);

		switch (type) {

		case DetectedActivity.IN_VEHICLE: {

			activityLabel = getString(R.string.activity_type_in_vehicle);
			iconResId = R.drawable.ic_driving;
			releaseWakeLock();
			break;

		}
		case DetectedActivity.ON_BICYCLE: {

			activityLabel = getString(R.string.activity_type_on_bicycle);
			iconResId = R.drawable.ic_on_bicycle;
			acquireWakeLock();
			break;

		}
		case DetectedActivity.ON_FOOT: {

			activityLabel = getString(R.string.activity_type_on_foot);
			iconResId = R.drawable.ic_walking;
			acquireWakeLock();
			break;
		}
		case DetectedActivity.RUNNING: {

			activityLabel = getString(R.string.activity_type_running);
			iconResId = R.drawable.ic_running;
			acquireWakeLock();
			break;
		}

		case DetectedActivity.STILL: {

			activityLabel = getString(R.string.activity_type_still);
			iconResId = R.drawable.ic_still;
			releaseWakeLock();

			break;

		}
		// No icon is set here, so the previous activity's icon stays.
		case DetectedActivity.UNKNOWN: {

			activityLabel = getString(R.string.activity_type_unknown);
			releaseWakeLock();

			break;
		}
		case DetectedActivity.TILTING: {

			activityLabel = getString(R.string.activity_type_tilting);
			iconResId = R.drawable.ic_tilting;
			acquireWakeLock();

			break;
		}
		case DetectedActivity.WALKING: {

			activityLabel = getString(R.string.activity_type_walking);
			iconResId = R.drawable.ic_walking;
			acquireWakeLock();
			break;
		}

		// Other types leave the label, icon and wake lock unchanged, but are still counted above.
		default:
			break;
		}

		// While paused, the notification was cancelled, so no refresh is made to avoid posting it
		// again.
		if (preferences != null && preferences.contains("pauseCount")) {
			return;
		} else {
			updateNotification();
		}

	}

}
