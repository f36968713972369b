/*
 * Persists a single UserInfoBean. saveUserBean serializes it with ObjectOutputStream,
 * Base64-encodes the bytes and commits them under UserInfoBean in the base64 preferences file;
 * readUserBean reverses these steps. Any failure while reading yields null, so callers must treat
 * null as nothing stored.
 */
package com.jd.mrd.villagemgr.saveutils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;
import android.util.Log;

import com.jd.mrd.villagemgr.entity.UserInfoBean;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * 用于用户信息(UserInfoBean)的保存与读取
 * 
 *
 */
public class UserBeanSaveUtil {
	
	private static final String saveName = "UserInfoBean";


	/**
	 * 将bean序列化后以Base64存入SharedPreferences
	 */
	
	@SuppressLint("NewApi")
	public static void saveUserBean(UserInfoBean userBean,
			Context context) {
		try {
			SharedPreferences preferences = context.getSharedPreferences(
					"base64", 0);
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			ObjectOutputStream oos = new ObjectOutputStream(baos);
			// A null userBean is written as a null reference, so a later read returns null just as
			// if nothing had been saved.
			oos.writeObject(userBean);
			String bean_base64 = new String(Base64.encodeToString(
					baos.toByteArray(), Base64.DEFAULT));
			SharedPreferences.Editor editor = preferences.edit();
			editor.putString(saveName, bean_base64);
			editor.commit();
		} catch (Exception e) {
			e.printStackTrace();
		}

		Log.i("ok", "存储成功");
	}

	/**
	 * 从SharedPreferences读取并反序列化bean
	 */
	@SuppressLint("NewApi")
	public static UserInfoBean readUserBean(Context context) {
		UserInfoBean userBean = null;
		try {
			SharedPreferences productSharedPreferences = context
					.getSharedPreferences("base64", 0);
			String productBase64 = productSharedPreferences.getString(
					saveName, "");
			byte[] base64 = Base64
					.decode(productBase64.getBytes(), Base64.DEFAULT);
			ByteArrayInputStream bais = new ByteArrayInputStream(base64);
			// Throws on empty or corrupt data, and the outer catch turns this into a null result.
			ObjectInputStream bis = new ObjectInputStream(bais);
			try {
				userBean = (UserInfoBean) bis
						.readObject();
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return userBean;
	}

}
