/*
 * Static helpers with no shared state. They trim an address, ask ActivityManager about the
 * foreground task or process, wrap MD5 and URL encoding so that they return null on null or failed
 * input, set or clear a TextView error, commit fragment transactions while swallowing exceptions,
 * and forward a reply message built from JSON fields.
 */
package com.jd.mrd.common.util;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.widget.TextView;

import com.jd.mrd.common.msg.MessageTools;

import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <dl>
 * <dt>CommonUtils.java</dt>
 * <dd>Description: 共通工具类</dd>
 * </dl>
 */
public class CommonUtils {
	
	/**
	 * Description:去除市，县，区前面的内容
	 */
	public static String cutAddress(String recAddress) {
		if (recAddress == null || recAddress.equals("")) {
			recAddress = "";
		} else {
			// The char is widened to its code point so it can be passed to indexOf(int), and the
			// variable then holds the found index.
			int indexCity = '市';
			try {
				indexCity = recAddress.indexOf(indexCity);
				if (indexCity > -1) {
					// Only the first occurrence is cut. For "A市B区C" the city cut leaves "B区C", and
					// the district cut below leaves "C".
					recAddress = recAddress.substring(indexCity + 1, recAddress.length());
				}
				int indexCounty = '县';
				indexCounty = recAddress.indexOf(indexCounty);
				
				// When a county marker is found, the district marker is not looked for.
				if (indexCounty > -1) {
					recAddress = recAddress.substring(indexCounty + 1, recAddress.length());
				} else {
					int indexDistrict = '区';
					indexDistrict = recAddress.indexOf(indexDistrict);
					if (indexDistrict > -1) {
						recAddress = recAddress.substring(indexDistrict + 1, recAddress.length());
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return recAddress;
	}

	/**
	 * Description：判断当前应用程序处于前台还是后台
	 * 需要在Manifest中 加上<uses-permission android:name="android.permission.GET_TASKS" />
	 */
	public static boolean isRunningForeground(Context context) {
        ActivityManager am = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
        // Only the most recent task is read, and the result depends on its top activity's package.
        ComponentName cn = am.getRunningTasks(1).get(0).topActivity;
        String currentPackageName = cn.getPackageName();
        if(!TextUtils.isEmpty(currentPackageName) && currentPackageName.equals(context.getPackageName())) {
            return true;
        }
        return false;
    }
	
	/**
	 * Description：判断当前应用程序处于前台还是后台
	 */
	public static boolean isBackground(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
             if (appProcess.processName.equals(context.getPackageName())) {
                  // Only IMPORTANCE_BACKGROUND counts as background, so any other importance
                  // returns false, and so does a process that is not found in the list.
                  if (appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_BACKGROUND) {
                       return true;
                  }
                  else {
                       return false;
                 }
             }
        }
        return false;
    }
	
	/**
	 * Description: 获取运行的Activity名字
	 */
	public static String getRunningActivityName(Context context){
	    ActivityManager activityManager=(ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
	    String runningActivity=activityManager.getRunningTasks(1).get(0).topActivity.getShortClassName();
	    return runningActivity;
	}
	
	
	/**
	 * Description: Url转换成Md5
	 */
	public static String urlToMd5(String str) {
		String urlStr = null;
		// A null input returns null without calling MD5.
		if(str == null) {
			urlStr = null;
		}
		else {
			MD5 m = new MD5();
			urlStr= m.getMD5ofStr(str);
		}
		return urlStr;
	}
	

	/**
	 * Description: url编码
	 */
	public static String toUrlEncode(String url,String unicodeType){
		String unicode = null;
		try {
			if(url != null) {
				// Returns null for a null url and for any failure, such as an unknown charset
				// name.
				unicode = URLEncoder.encode(url, unicodeType);//编码
			}
		} catch (Exception e) {
		}

		return unicode;
	}

	/**
	 * Description: 解码
	 */
	public static String formUrlEncode(String unicode,String unicodeType){
		String url = null;
		try {
			if(unicode != null) {
				// Malformed percent sequences and unknown charsets also end in null, because the
				// exception is swallowed.
				url = URLDecoder.decode(unicode, unicodeType);//解码
			}
		} catch (Exception e) {
		} 

		return url;
	}
    
	/**
	 * 设置textView的错误提示
	 * */
	public static void setError(TextView textview,CharSequence errorInfo){
	    try{
	        // A null or empty errorInfo clears the error, which removes the error icon.
	        if(TextUtils.isEmpty(errorInfo)){
	            textview.setError(null);
	        }else{
	            textview.setError(errorInfo);
	        }
	    }catch(Exception e){
	        e.printStackTrace();
	    }
	}
	
    /**
     * 提交事务，忽略提交时的异常
     * @param trans fragment transaction
     */
    public static void commit(FragmentTransaction trans) {
        try {
            if (trans != null) {
                // commitAllowingStateLoss avoids the IllegalStateException that commit throws
                // after the state has been saved, and a null transaction is ignored.
                trans.commitAllowingStateLoss();
            }
        } catch (Exception e) {
            
        }
    }	
    
    
    
    /**
     * 
     * Description: 发送回复消息
     */
    public static void parseReplyMessage(JSONObject jsonObject){
    	String uuid ;
    	String receiverAppId ;
    	String receiverId ;
    	String socketCategory ;

    	try {
    		// All four keys are required. If any is absent, getString throws and no reply is sent.
    		uuid = jsonObject.getString("uuid");
    		receiverAppId = jsonObject.getString("receiverAppId");
    		receiverId = jsonObject.getString("receiverId");
    		socketCategory = jsonObject.getString("socketCategory");
    		MessageTools.replyMessage(uuid, receiverAppId, receiverId, socketCategory);
		} catch (JSONException e) {
			e.printStackTrace();
		}
    }
    
    
}
