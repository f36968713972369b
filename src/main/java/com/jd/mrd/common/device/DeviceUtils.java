/*
 * Gathers device identifiers and descriptive strings: telephony ids, the Wi-Fi MAC, local IP
 * addresses, and model, brand and version text cut to 12 characters. readDeviceUUID builds
 * "deviceId-mac". When the static macAddress cache is empty, it starts getLocalMacAddress with the
 * static macAddressListener and then blocks on that listener until its callback has set already
 * and called notifyAll. The result is saved in shared preferences under "uuid" only when its MAC
 * part is non-empty.
 */
package com.jd.mrd.common.device;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.jd.mrd.common.util.JDLog;
import com.jd.mrd.common.util.SharePreUtil;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Enumeration;

public class DeviceUtils {

	private static final String TAG = "DeviceUtils";
	private static final String DEVICE_INFO_UUID = "uuid";

    /**
     * Cache filled by macAddressListener. It stays null until a callback delivers a non-null MAC,
     * so readDeviceUUID asks again on every call until one does.
     */
    private static String macAddress;
    /**
     * Set by the first callback and never cleared in this class, so after any callback later
     * readDeviceUUID calls skip the wait.
     */
    private static boolean already = false;
	/**
	 * The listener locks on itself, the same object readDeviceUUID waits on. Setting already under
	 * that lock means a callback that runs before the wait starts is still seen, and the wakeup is
	 * not lost.
	 */
	private static MacAddressListener macAddressListener = new MacAddressListener() {
        @Override
        public void setMacAddress(String macAddress) {
            synchronized (this) {
                DeviceUtils.macAddress = macAddress;
                DeviceUtils.already = true;
                this.notifyAll();
            }
        }
    };

    /**
	 * 获取Android手机唯一标识
	 *
	 * @return
	 */
	public static String getDeviceId(Context context) {
		TelephonyManager tm = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		// This may return null; readDeviceUUID then leaves the id part of the UUID empty.
		return tm.getDeviceId();
	}
	
	/**
	 * 获取SIM卡唯一标识
	 * @param context
	 * @return
	 */
	public static String getImsi(Context context){ 
		TelephonyManager tm = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE); 
		return tm.getSubscriberId();
	}

    /**
     * 获取MAC地址，结果通过listener回调；
     * 取不到时临时打开wifi，每500毫秒重试一次，最多60次，之后关闭wifi
     */
    public static synchronized void getLocalMacAddress(final MacAddressListener macAddressListener,final Context context) {
        // When a MAC is available at once, the callback runs on the calling thread. Otherwise a
        // new thread turns Wi-Fi on and the callback runs there later.
        try {
            JDLog.d(TAG, "getMacAddress() -->> ");
            final WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            if (wifi == null) {
                macAddressListener.setMacAddress(null);
            }
            WifiInfo info = wifi.getConnectionInfo();
            String macAddress = info.getMacAddress();
            JDLog.d(TAG, "getMacAddress() macAddress without open -->> " + macAddress);
            if (macAddress != null) {
                macAddressListener.setMacAddress(macAddress);
            } else {
                // Nothing notifies this local object, so each wait(500) works as a 500 ms pause.
                final Object waiter = new Object();
                final Thread thread = new Thread() {
                    @Override
                    public void run() {
                        JDLog.d(TAG, "run() -->> ");
                        wifi.setWifiEnabled(true);
                        JDLog.d(TAG, "run() setWifiEnabled -->> true");
                        String macAddress;
                        int retryCount = 0;
                        // The MAC is read at most 61 times with 60 pauses between reads, so the
                        // loop gives up after about 30 seconds and leaves macAddress null.
                        do {
                            macAddress = wifi.getConnectionInfo().getMacAddress();
                            if (macAddress != null) {
                                break;
                            }
                            if (retryCount < 60) {
                                retryCount++;
                                synchronized (waiter) {
                                    try {
                                        JDLog.d(TAG, "getMacAddress() wait start 500 -->> ");
                                        waiter.wait(500);
                                        JDLog.d(TAG, "getMacAddress() wait end 500 -->> ");
                                    } catch (InterruptedException e) {
                                        e.printStackTrace();
                                    }
                                }
                            } else {
                                break;
                            }
                        } while (macAddress == null);
                        // Wi-Fi is switched off again whether or not a MAC was found, and the
                        // callback then receives the MAC or null.
                        wifi.setWifiEnabled(false);
                        JDLog.d(TAG, "run() setWifiEnabled -->> false");
                        JDLog.d(TAG, "getMacAddress() macAddress with open -->> " + macAddress);
                        macAddressListener.setMacAddress(macAddress);
                    }
                };
                thread.start();
            }
        } catch (Exception e) {
            macAddressListener.setMacAddress(null);
            e.printStackTrace();
            JDLog.d(TAG, "getLocalMacAddress exception -->>" + e.getMessage());
        }
    }

	/**
	 * 获取IP地址
	 * 
	 * @return
	 */
	public static String getClientIpAddress() {
		// Keeps the last non-loopback address seen on any interface, IPv4 or IPv6. The result is
		// an empty string when none is found.
		String ip = "";
		try {
			Enumeration<NetworkInterface> en = NetworkInterface
					.getNetworkInterfaces();
			if (en == null) {
				return ip;
			}
			while (en.hasMoreElements()) {
				NetworkInterface intf = en.nextElement();
				Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses();
				while (enumIpAddr.hasMoreElements()) {
					InetAddress inetAddress = enumIpAddr.nextElement();
					if (!inetAddress.isLoopbackAddress()) {
						ip = inetAddress.getHostAddress();
					}
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		if (!TextUtils.isEmpty(ip)) {
			// Strips a scope suffix, for example "fe80::1%wlan0" becomes "fe80::1". Index 0 is
			// excluded, so text that starts with '%' is left as it is.
			int index = ip.indexOf('%');
			if (index > 0) {
				ip = ip.substring(0, index);
			}
		}
		return ip;
	}

	 /**
     * 获取IP地址
     * 
     * @return
     */
    public static String getClientIpv4Address() {
        // Returns the first non-loopback address whose text has no "::". If there is none, it
        // returns the last one seen with its scope suffix cut, or null when no address was found.
        String ip = null;
        try {
            Enumeration<NetworkInterface> en = NetworkInterface
                    .getNetworkInterfaces();
            if (en == null) {
                return ip;
            }
            while (en.hasMoreElements()) {
                NetworkInterface intf = en.nextElement();
                Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses();
                while (enumIpAddr.hasMoreElements()) {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    if (!inetAddress.isLoopbackAddress()) {
                        ip = inetAddress.getHostAddress();
                        if (!ip.contains("::")) {
                            return ip;
                        }
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        if (!TextUtils.isEmpty(ip)) {
            int index = ip.indexOf('%');
            if (index > 0) {
                ip = ip.substring(0, index);
            }
        }
        return ip;
    }

	/**
	 * 生成设备UUID（deviceId-mac），有效时保存到SharedPreferences
	 */
	public static String readDeviceUUID(Context context) {
		JDLog.d(TAG, "readDeviceUUID() create -->> ");
		StringBuilder deivceUUID = new StringBuilder();
        String deviceId = getDeviceId(context);
        if (!TextUtils.isEmpty(deviceId)) {
            // Dashes are removed so that the only "-" left in the UUID is the separator that
            // isValidDeviceUUID splits on.
            deviceId = deviceId.trim().replaceAll("-", "");
        }
        String wifiMAC = macAddress;
        if (wifiMAC == null) {
            getLocalMacAddress(macAddressListener,context);
            synchronized(macAddressListener) {
                try {
                    if (!already) {
                        JDLog.d(TAG, "mac wait start -->> ");
                        // Waits with no timeout, so this call can block for the whole retry period
                        // of getLocalMacAddress.
                        macAddressListener.wait();
                        JDLog.d(TAG, "mac wait end -->> ");
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            // A failed lookup gives "", so the UUID becomes "deviceId-" and is not saved.
            if (macAddress == null) {
                wifiMAC = "";
            } else {
                wifiMAC = macAddress;
            }
        }
        if (!TextUtils.isEmpty(wifiMAC)) {
            // Removes '-', '.' and ':'. Example: MAC "AA:BB:CC:11:22:33" and device id "35-1234"
            // give "351234-AABBCC112233".
            wifiMAC = wifiMAC.trim().replaceAll("-|\\.|:", "");
        }
		if (!TextUtils.isEmpty(deviceId)) {
			deivceUUID.append(deviceId);
		}
		deivceUUID.append("-");
		if (!TextUtils.isEmpty(wifiMAC)) {
			deivceUUID.append(wifiMAC);
		}
        String deivceUUIDStr = deivceUUID.toString();
		if(isValidDeviceUUID(deivceUUIDStr)){
			JDLog.d(TAG, "readDeviceUUID() write -->> ");
			try {
				SharedPreferences sharedPreferences = SharePreUtil.getJdSharedPreferences(context);
				sharedPreferences.edit().putString(DEVICE_INFO_UUID, deivceUUIDStr).commit();
			} catch (Exception e) {
				JDLog.e(TAG, e.getMessage());
				e.printStackTrace();
			}
		}
		JDLog.d(TAG, "readDeviceUUID() create deivceUUID -->> " + deivceUUIDStr);
		return deivceUUIDStr;
	}
	
	/**
	 * Valid only when the text after the first '-' is non-empty. "351234-" splits to one element
	 * because trailing empty parts are dropped, so it is invalid. "-AABB" splits to "" and "AABB",
	 * so it is valid.
	 */
	private static boolean isValidDeviceUUID(String deivceUUID){
		boolean result = false;
		if(!TextUtils.isEmpty(deivceUUID)){
			String[] deviceIds = deivceUUID.split("-");
			if(deviceIds.length > 1 && !TextUtils.isEmpty(deviceIds[1])){
				return true;
			}
		}
		return result;
	}

	public static String getModel() {
		// The text is cut before spaces are removed, so the result can be shorter than 12. "Model
		// X 10 Plus" becomes "Model X 10 P" and then "ModelX10P".
		String model = spilitSubString(Build.MODEL, 12);
		model = model.replaceAll(" ", "");
		return model;
	}

	public static String getBrand() {
		String brand = Build.MANUFACTURER;
		brand = spilitSubString(brand, 12);
		brand = brand.replaceAll(" ", "");
		return brand;
	}

	/**
	 * Returns the first num characters. A null or shorter string is returned unchanged.
	 */
	public static String spilitSubString(String str, int num) {
		try {
			if (str != null) {
				if (str.length() > num) {
					str = str.substring(0, num);
					return str;
				}
			}
		} catch (Exception e) {
			JDLog.e(TAG, "spilitSubString-->>Exception：" + e.getMessage());
		}
		return str;
	}

	public static int getAndroidSDKVersion() {
		int version = 0;
		try {
			// Build.VERSION.SDK is text; if it cannot be parsed, the method returns 0.
			version = Integer.valueOf(Build.VERSION.SDK);
		} catch (NumberFormatException e) {
		}
		return version;
	}

	/**
	 * 通过getPackageManager的getPackageInfo方法获取PackageInfo
	 */
	public static PackageInfo getPackageInfo(Context context) {
		// Any lookup failure is swallowed and gives null, which getSoftwareVersionName turns into
		// "".
		PackageInfo packageInfo = null;
		try {
			packageInfo = context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0);
		} catch (Exception e) {
		}
		return packageInfo;
	}

	private static String getSoftwareVersionName(Context context) {
		PackageInfo packageInfo = getPackageInfo(context);
		if (packageInfo == null) {
			return "";
		} else {
			return packageInfo.versionName;
		}
	}

	/**
	 * A null versionName passes through spilitSubString as null.
	 */
	public static String getClientVersion(Context context){
	    return spilitSubString(getSoftwareVersionName(context), 12);
	}
	
	/**
	 * Receives the MAC address, or null when none could be read.
	 */
	public interface MacAddressListener {
        void setMacAddress(String macAddress);
    }
}
