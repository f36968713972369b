// Stand-in for the Tencent location SDK: reports the system's last known position on the main thread, once per interval.
package com.tencent.map.geolocation;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class TencentLocationManager {

	/** Error code given when the system knows no position. */
	private static final int ERROR_NO_LOCATION = 404;

	private static TencentLocationManager instance;

	private Context context;
	private Handler handler = new Handler(Looper.getMainLooper());
	private List<TencentLocationListener> listeners = new ArrayList<TencentLocationListener>();

	private TencentLocationManager(Context context) {
		this.context = context.getApplicationContext();
	}

	/** One manager per application. */
	public static synchronized TencentLocationManager getInstance(Context context) {
		if (instance == null || instance.context != context.getApplicationContext()) {
			instance = new TencentLocationManager(context);
		}
		return instance;
	}

	/** Returns 0: the request is taken and the first report follows on the main thread. */
	public int requestLocationUpdates(final TencentLocationRequest request, final TencentLocationListener listener) {
		listeners.add(listener);
		handler.post(new Runnable() {

			@Override
			public void run() {
				if (!listeners.contains(listener)) {
					return;
				}
				Location last = lastKnown();
				if (last == null) {
					listener.onLocationChanged(null, ERROR_NO_LOCATION, "no known position");
				} else {
					listener.onLocationChanged(new Fix(last), TencentLocation.ERROR_OK, "ok");
				}
				if (listeners.contains(listener)) {
					handler.postDelayed(this, request.getInterval());
				}
			}
		});
		return 0;
	}

	public void removeUpdates(TencentLocationListener listener) {
		listeners.remove(listener);
	}

	private Location lastKnown() {
		LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		for (String provider : new String[] { LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER }) {
			try {
				Location location = manager.getLastKnownLocation(provider);
				if (location != null) {
					return location;
				}
			} catch (SecurityException e) {
				// no location permission: no position
			}
		}
		return null;
	}

	private static class Fix implements TencentLocation {

		private Location location;

		Fix(Location location) {
			this.location = location;
		}

		@Override
		public double getLatitude() {
			return location.getLatitude();
		}

		@Override
		public double getLongitude() {
			return location.getLongitude();
		}
	}
}
