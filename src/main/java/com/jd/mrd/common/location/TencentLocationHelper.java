/*
 * Wraps the location SDK's manager: startLocation registers one shared listener. Each result is
 * sent to locationChanged when the error code is ERROR_OK, and to locationError otherwise. Status
 * changes go to statusUpdate. In once mode the listener unregisters itself on the first result,
 * whether that result is good or an error.
 */
package com.jd.mrd.common.location;

import android.content.Context;

import com.tencent.map.geolocation.TencentLocation;
import com.tencent.map.geolocation.TencentLocationListener;
import com.tencent.map.geolocation.TencentLocationManager;
import com.tencent.map.geolocation.TencentLocationRequest;

/**
 * 腾讯定位的封装：子类处理定位结果、状态变化与定位失败
 */
public abstract class TencentLocationHelper {

	private TencentLocationManager locationManager;
	private boolean isOnce;

	private TencentLocationListener listener = new TencentLocationListener() {

		@Override
		public void onLocationChanged(TencentLocation location, int error, String reason) {
			// Removal happens before the result is dispatched, so a subclass handling the result
			// cannot receive a second update in once mode.
			if (isOnce) {
				locationManager.removeUpdates(this);
			}
			if (error == TencentLocation.ERROR_OK) {
				locationChanged(location, error, reason);
			} else {
				locationError();
			}
		}

		@Override
		public void onStatusUpdate(String name, int status, String desc) {
			statusUpdate(name, status, desc);
		}
	};

	public TencentLocationHelper(Context context) {
		locationManager = TencentLocationManager.getInstance(context);
	}

	/**
	 * 开始定位
	 * @param interval 定位间隔(毫秒)
	 * @param isOnce true时收到第一次结果后停止定位
	 */
	public void startLocation(int interval, boolean isOnce) {
		// isOnce is stored before the request is made because the listener reads it on the first
		// callback.
		this.isOnce = isOnce;
		TencentLocationRequest request = TencentLocationRequest.create();
		request.setInterval(interval);
		int error = locationManager.requestLocationUpdates(request, listener);
		// A nonzero return means the request was not accepted, and locationError is called at once
		// on the calling thread, with no callback to follow.
		if (error != 0) {
			locationError();
		}
	}

	protected abstract void statusUpdate(String name, int status, String desc);

	protected abstract void locationChanged(TencentLocation location, int level, String flag);

	protected abstract void locationError();
}
