/*
 * Wraps a Baidu LocationClient in battery-saving mode as a coarse fallback that
 * GpsLocationProvider starts and stops. Received fixes are filtered and converted to an Android
 * Location stamped with the current time, then passed through LocationUtil.gcjToGps. A fix is
 * forwarded to the LocationManager singleton only when its coordinates differ from the last kept
 * one. After the first such fix, the scan span moves from 1500 ms to 6000 ms.
 */
package com.evrorel.locate.locationprovider;

import android.location.Location;
import android.os.Looper;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.evrorel.locate.LocationManager;
import com.evrorel.locate.interfaces.ILocationProvider;
import com.evrorel.map.util.LogUtil;
import com.evrorel.util.ContextHolder;
import com.evrorel.util.LocationUtil;

public class NetworkLocationProvider implements ILocationProvider {
	/**
	 * Last fix that passed the change check; reset on start so the first fix afterwards always
	 * counts as new.
	 */
	public Location lastLocation = null;
	public LocationClient locationClient;
	public BDAbstractLocationListener locationListener = new BDAbstractLocationListener() {
		@Override
		public void onReceiveLocation(BDLocation bdLocation) {
			// The same package-name gate as in the GPS provider.
			if (!ContextHolder.getContext().getPackageName().equals("com.zenlemex.xcapp"))
				return;
			if (bdLocation == null) {
				return;
			}
			// Only network and GPS location types pass; other result codes are ignored.
			if (bdLocation.getLocType() != BDLocation.TypeNetWorkLocation && bdLocation.getLocType() != BDLocation.TypeGpsLocation) {
				return;
			}
			if (!LocationUtil.isValidLatLng(bdLocation.getLatitude(), bdLocation.getLongitude()))
				return;
			logMessage("onReceiveLocation  " + bdLocation.getLatitude() + ", "
							+ bdLocation.getLongitude() + ", " + bdLocation.getCoorType() + ", "
							+ bdLocation.getLocType() + ", " + bdLocation.getTime() + ", "
							+ bdLocation.getRadius());
			Location newLocation = toLocation(bdLocation);
			LocationUtil.gcjToGps(newLocation);
			// A fix counts as new when either coordinate changed.
			if (lastLocation == null || lastLocation.getLatitude() != newLocation.getLatitude()
					|| lastLocation.getLongitude() != newLocation.getLongitude()) {
				// A fix is forwarded only while the client is started, but lastLocation and the
				// scan span still update.
				if (locationClient.isStarted()) {
					LocationManager.getInstance().onNewLocation(newLocation);
				}
				// Slows scanning from the initial 1500 ms to 6000 ms; updateScanSpan skips the set
				// once it is already 6000.
				updateScanSpan(6000);
				lastLocation = newLocation;
			}
		}

		@Override
		public void onLocDiagnosticMessage(int locType, int diagnosticType, String diagnosticMessage) {
			logMessage("onLocDiagnosticMessage  " + diagnosticMessage);
			super.onLocDiagnosticMessage(locType, diagnosticType, diagnosticMessage);
		}
	};

	public NetworkLocationProvider() {
		initClient();
	}

	@Override
	public String getName() {
		return NetworkLocationProvider.class.getSimpleName();
	}

	@Override
	public void start() {
		// A second start while started does nothing. The listener is registered after the client
		// starts, and a request is made right away instead of waiting for the first scan.
		if (!locationClient.isStarted()) {
			lastLocation = null;
			locationClient.start();
			locationClient.registerLocationListener(locationListener);
			locationClient.requestLocation();

			logMessage("基站定位 start");
			LogUtil.logToFileWhenRecord("基站定位 start");
		}
	}

	@Override
	public void stop() {
		if (locationClient.isStarted()) {
			locationClient.unRegisterLocationListener(locationListener);
			locationClient.stop();
			logMessage("基站定位 stop");
			LogUtil.logToFileWhenRecord("基站定位 stop");
		}
	}

	// Logging is disabled.
	private void logMessage(String msg) {
	}

	private void initClient() {
		// The LocationClient is created on the constructing thread, and a Looper is prepared there
		// if that thread has none.
		if (Looper.myLooper() == null) {
			Looper.prepare();
		}
		locationClient = new LocationClient(ContextHolder.getContext());

		LocationClientOption locationClientOption = new LocationClientOption();
		//设置定位模式，高精度、低功耗、仅设备    省电模式
		locationClientOption.setLocationMode(LocationClientOption.LocationMode.Battery_Saving);
		// Coordinates come back in gcj02, which is why received fixes go through gcjToGps.
		locationClientOption.setCoorType("gcj02");
		locationClientOption.setScanSpan(1500);
		locationClientOption.setIsNeedAddress(false);
		// GPS stays off in this client, so it gives only network-based fixes alongside the
		// built-in GPS provider.
		locationClientOption.setOpenGps(false);
		locationClient.setLocOption(locationClientOption);

	}

	/**
	 * Sets the span on the client's current option only when it differs.
	 */
	private void updateScanSpan(int scanSpan) {
		if (locationClient.getLocOption().getScanSpan() != scanSpan) {
			locationClient.getLocOption().setScanSpan(scanSpan);
			logMessage("基站定位 改变频率 " + scanSpan + "ms");
		}
	}

	private Location toLocation(BDLocation bdLocation) {
		if (bdLocation == null) {
			return null;
		} else {
			Location location = new Location("network");
			location.setLatitude(bdLocation.getLatitude());
			location.setLongitude(bdLocation.getLongitude());
			location.setAccuracy(bdLocation.getRadius());
			location.setAltitude(bdLocation.getAltitude());
			location.setBearing(bdLocation.getDirection());
			location.setSpeed(bdLocation.getSpeed());
			// The time is the arrival time, not the SDK's fix time.
			location.setTime(System.currentTimeMillis());
			if (location.getTime() < 1) {
				location.setTime(System.currentTimeMillis());
			}
			return location;
		}
	}

}
