// Stand-in for the Tencent location SDK's position fix.
package com.tencent.map.geolocation;

public interface TencentLocation {

	int ERROR_OK = 0;

	double getLatitude();

	double getLongitude();
}
