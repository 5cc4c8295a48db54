/*
 * Runs Android's GPS provider and forwards valid fixes to the app's LocationManager singleton,
 * while keeping a connected flag that is reported through LocateManager. start and stop are posted
 * to HandlerUtil and run under lock. start requests updates and, on its first run, starts a 10 s
 * heartbeat, the GPS status listener and the network fallback decision. A fix no more than 30 s
 * after the previous one marks GPS connected. Every valid fix stops the NetworkLocationProvider
 * and arms a 15 s timeout when none is pending. If that timeout finds no recent accurate location,
 * it marks GPS disconnected and lets updateNetworkProvider restart the fallback.
 */
package com.evrorel.locate.locationprovider;

import android.content.Context;
import android.location.GpsStatus;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.location.LocationProvider;
import android.os.Bundle;
import android.util.Log;

import com.evrorel.locate.GnssStatusManager;
import com.evrorel.locate.LocateManager;
import com.evrorel.locate.interfaces.ILocationProvider;
import com.evrorel.map.util.LogUtil;
import com.evrorel.util.ContextHolder;
import com.evrorel.util.HandlerUtil;
import com.evrorel.util.LocationUtil;
import com.evrorel.util.TimeScheduleUtil;
import com.evrorel.util.gnss.CustomGnssStatus;

import java.util.concurrent.ScheduledFuture;

public class GpsLocationProvider implements ILocationProvider {
	public LocationManager locationManager;
	/**
	 * Set and cleared only inside the posted start/stop bodies under lock; the listeners and the
	 * heartbeat check it before forwarding or notifying.
	 */
	public volatile boolean running = false;
	/**
	 * Last reported connection state; changed only through setGpsConnected.
	 */
	public volatile boolean gpsConnected = false;
	public GpsStatus.Listener gpsStatusListener;
	/**
	 * Most recent valid GPS fix, used for the 30 s continuity check and as the location given to
	 * satellite status.
	 */
	public Location lastLocation;
	public NetworkLocationProvider networkProvider = new NetworkLocationProvider();
	public boolean allowNetProvider;
	/**
	 * True when no timeout is pending; startTimeout and cancelTimeout flip it so timeoutTask is
	 * never posted twice at once.
	 */
	public boolean timeoutIdle;
	public Runnable timeoutTask;
	public long lastAltitudeTime;
	public int timeToFirstFix;
	public ScheduledFuture<?> heartbeatTask;
	/**
	 * Time of the last connection notification; setGpsConnected uses it to re-send an unchanged
	 * state once 30 s have passed.
	 */
	public long lastConnectTime;
	public final int satelliteCount = 0;
	/**
	 * Serializes the start and stop bodies against each other.
	 */
	public final Object lock = new Object();

	public GpsLocationProvider() {
		allowNetProvider = true;
		timeoutIdle = true;
		// Armed by startTimeout. If no fix cancels it, it runs 15 s later. It disconnects and
		// updates the fallback only when the accurate location is null or more than 15 s old.
		timeoutTask = new Runnable() {
			@Override
			public void run() {
				timeoutIdle = true;
				Location location = com.evrorel.locate.LocationManager.getInstance().getAccurateLocation();
				if (location == null || (System.currentTimeMillis() - location.getTime()) > 15000) {
					setGpsConnected(false);
					updateNetworkProvider();
				}
			}
		};
		locationManager = (LocationManager) ContextHolder.getContext().getSystemService(Context.LOCATION_SERVICE);
	}


	@Override
	public String getName() {
		return GpsLocationProvider.class.getSimpleName();
	}

	/**
	 * Disallowing stops the fallback at once. Allowing again takes effect only at the next
	 * updateNetworkProvider call, on start, timeout, GPS stop or provider change.
	 */
	public void setAllowNetProvider(boolean allowNetProvider) {
		this.allowNetProvider = allowNetProvider;
		if (!this.allowNetProvider)
			networkProvider.stop();
	}


	@Override
	public void start() {
		// The work runs on the HandlerUtil thread, so start returns before updates are requested.
		HandlerUtil.post(new Runnable() {
			@Override
			public void run() {
				synchronized (lock) {
					// The interval is the configured frequency capped at 2000 ms. Updates are
					// requested on every start, even while running, so a new frequency is applied.
					long interval = Math.min(LocateManager.getInstance().getLocateFrequency(), 2000);
					locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, interval,
							0F, locationListener);
					LogUtil.logToFile("GpsProvider开始定位");
					// Heartbeat, status listener and fallback are set up once per running period;
					// a repeated start only re-requests updates.
					if (!running) {
						running = true;
						startHeartbeat();
						registerGpsStatusListener();
						updateNetworkProvider();
					}
				}
			}
		});
	}


	@Override
	public void stop() {
		HandlerUtil.post(new Runnable() {
			@Override
			public void run() {
				synchronized (lock) {
					// A stop while not running does nothing; otherwise it undoes what start set up
					// and reports disconnection.
					if (running) {
						running = false;
						cancelHeartbeat();
						locationManager.removeUpdates(locationListener);
						LogUtil.logToFile("GpsProvider停止定位");
						if (gpsStatusListener != null)
							locationManager.removeGpsStatusListener(gpsStatusListener);
						setGpsConnected(false);
						networkProvider.stop();
						logError("内置gps定位停止");
					}
				}
			}
		});
	}

	/**
	 * While running, the fallback runs only if it is allowed and the system network provider is
	 * enabled. When not running, the fallback is left as it is. GnssStatusManager gets a null
	 * status in both cases.
	 */
	private void updateNetworkProvider() {
		if (running)
			if (allowNetProvider && isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
				networkProvider.start();
			} else {
				networkProvider.stop();
			}

		GnssStatusManager.getInstace().gnssStatusChanged(null);
	}

	public LocationListener locationListener = new LocationListener() {
		@Override
		public void onLocationChanged(Location location) {
			// Fixes are dropped, without arming the timeout, unless the app's package name equals
			// this hard-coded value.
			if (!ContextHolder.getContext().getPackageName().equals("com.zenlemex.xcapp"))
				return;
			// A null or invalid fix reports disconnection but still arms the timeout below.
			if (location == null || !LocationUtil.isValidLatLng(location.getLatitude(), location.getLongitude())) {
				setGpsConnected(false);
			} else {
				long locationTime = location.getTime();
				// With the previous fix at t=100 s, a fix at t=125 s (25 s gap) marks GPS
				// connected and cancels the timeout. A fix at t=140 s (40 s gap) does neither.
				if (lastLocation == null || (locationTime - lastLocation.getTime()) <= 30 * 1000) {
					handleGpsFix();
				}
				double altitude = location.getAltitude();
				// A zero altitude takes the last nonzero one if that is under 300 s old. For a
				// nonzero altitude at t=0, a zero at t=200 s gets the old value, while a zero at
				// t=400 s stays 0.
				if (altitude == 0) {
					if (lastAltitude != null && (locationTime - lastAltitudeTime) < 300 * 1000) {
						location.setAltitude(lastAltitude);
					}
				} else {
					lastAltitude = altitude;
					lastAltitudeTime = locationTime;
				}
				// A fix is forwarded only while running, but it still updates the state below.
				if (running) {
					com.evrorel.locate.LocationManager.getInstance().onNewLocation(location);
				}
				// A GPS fix makes the network fallback unneeded; it comes back only through
				// updateNetworkProvider.
				networkProvider.stop();
				lastLocation = location;
			}
			// Runs after every accepted callback. A pending timeout is kept. After handleGpsFix
			// cancelled it, this arms a fresh 15 s one.
			startTimeout();
		}

		@Override
		public void onStatusChanged(String provider, int status, Bundle bundle) {
			String providerStatus = "";
			switch (status) {
			//GPS状态为可见时
			case LocationProvider.AVAILABLE:
				providerStatus = "定位 有效";
				logError("onStatusChanged: " + providerStatus + ":" + status + "--provider：" + provider);
				break;
			//GPS状态为服务区外时
			case LocationProvider.OUT_OF_SERVICE:
				providerStatus = "定位 不可用";
				logError("onStatusChanged:" + providerStatus + ":" + status + "--provider：" + provider);
				break;
			//GPS状态为暂停服务时
			case LocationProvider.TEMPORARILY_UNAVAILABLE:
				providerStatus = "定位 暂时不可用";
				logError("onStatusChanged: " + providerStatus + ":" + status + "--provider：" + provider);
				break;
			default:
				providerStatus = "其他";
				logError("onStatusChanged: 定位状态为" + providerStatus + ":" + status + "--provider：" + provider);
				break;
			}
		}

		@Override
		public void onProviderEnabled(String s) {
			refreshGpsState();
		}

		@Override
		public void onProviderDisabled(String s) {
			refreshGpsState();
		}
	};

	/**
	 * Called when any provider is enabled or disabled. With GPS enabled the fallback is
	 * re-evaluated; with GPS disabled it is stopped.
	 */
	private void refreshGpsState() {
		if (locationManager != null) {
			if (isProviderEnabled(LocationManager.GPS_PROVIDER)) {
				updateNetworkProvider();
			} else {
				networkProvider.stop();
			}
		}

	}

	/**
	 * No-op when a timeout is already pending, so repeated fixes do not stack posts.
	 */
	private void startTimeout() {
		if (timeoutIdle) {
			timeoutIdle = false;
			HandlerUtil.postDelayed(timeoutTask, 15000);
		}
	}

	private void cancelTimeout() {
		if (!timeoutIdle) {
			timeoutIdle = true;
			HandlerUtil.removeCallbacks(timeoutTask);
		}
	}

	private void handleGpsFix() {
		setGpsConnected(true);
		cancelTimeout();
	}

	private void logError(String msg) {
		Log.e("GpsLocationProvider", msg);
	}

	/**
	 * The listener object is built once and reused; it is added on each first start and removed in
	 * stop.
	 */
	private void registerGpsStatusListener() {
		if (gpsStatusListener == null) {
			gpsStatusListener = new GpsStatus.Listener() {
				@Override
				public void onGpsStatusChanged(int type) {
					GpsStatus gpsStatus = locationManager.getGpsStatus(null);
					switch (type) {
					//卫星开始活动
					case GpsStatus.GPS_EVENT_STARTED:
						logError("定位启动");
						break;
					//卫星停止活动
					case GpsStatus.GPS_EVENT_STOPPED:
						logError("定位结束");
						// When the satellites stop, disconnection is reported at once instead of
						// waiting for the timeout.
						setGpsConnected(false);
						updateNetworkProvider();
						break;
					//卫星状态改变
					case GpsStatus.GPS_EVENT_SATELLITE_STATUS:
						if (running) {
							CustomGnssStatus customGnssStatus = null;
							// Without a GpsStatus, a null status is passed on.
							if (gpsStatus != null) {
								// Prefers this provider's last fix, falling back to the system's
								// last known GPS location.
								Location location = lastLocation;
								if (location == null)
									location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
								customGnssStatus = CustomGnssStatus.parse(gpsStatus, location, (byte) 1);
								customGnssStatus.setConnect(gpsConnected);
							}

							GnssStatusManager.getInstace().gnssStatusChanged(customGnssStatus);
						}
						break;
					//第一次定位
					case GpsStatus.GPS_EVENT_FIRST_FIX:
						timeToFirstFix = gpsStatus.getTimeToFirstFix();
						logError("第一次定位:" + timeToFirstFix);
						setGpsConnected(true);
						break;
					}
				}
			};
		}
		locationManager.addGpsStatusListener(gpsStatusListener);
	}

	private boolean isProviderEnabled(String provider) {
		return locationManager != null && locationManager.isProviderEnabled(provider);
	}

	public Double lastAltitude = null;

	/**
	 * Notifies only on a state change or when the last notification is over 30 s old. True at t=0
	 * notifies, true again at t=10 s is silent, and true at t=31 s notifies again.
	 */
	private void setGpsConnected(boolean gpsConnected) {
		long newTime = System.currentTimeMillis();
		if (this.gpsConnected != gpsConnected || (newTime - lastConnectTime) > 30000) {
			this.gpsConnected = gpsConnected;
			setLastConnectTime(newTime);
		}
	}

	/**
	 * Each call sends the current gpsConnected to LocateManager, even when it is unchanged.
	 */
	private void setLastConnectTime(long lastConnectTime) {
		this.lastConnectTime = lastConnectTime;
		LocateManager.getInstance().notifyGpsConnectChanged(gpsConnected);
	}

	private void cancelHeartbeat() {
		if (heartbeatTask != null) {
			heartbeatTask.cancel(true);
			heartbeatTask = null;
		}
	}

	/**
	 * Cancelling first means a restart never leaves two loops. While running, each tick re-sends
	 * the current state and resets lastConnectTime; the scheduler is given 0 and 10000 ms.
	 */
	private void startHeartbeat() {
		cancelHeartbeat();
		if (heartbeatTask == null) {
			heartbeatTask = TimeScheduleUtil.loopBasedOnCommandStart(new Runnable() {
				@Override
				public void run() {
					if (running)
						setLastConnectTime(System.currentTimeMillis());
				}
			}, 0, 10000L);
		}
	}

}
