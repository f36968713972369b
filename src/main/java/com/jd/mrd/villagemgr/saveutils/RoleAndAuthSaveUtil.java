/*
 * Saves and loads one RoleAndAuthorityInfo as the Base64 text of its Java serialization, in the
 * shared base64 preferences file under the key RoleAndAuthorityInfo. Save and read both go through
 * saveName, so changing it leaves earlier saved data unreachable.
 */
package com.jd.mrd.villagemgr.saveutils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;
import android.util.Log;

import com.jd.mrd.villagemgr.entity.RoleAndAuthorityInfo;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * 用于角色与权限信息(RoleAndAuthorityInfo)的保存与读取
 *
 */
public class RoleAndAuthSaveUtil {
	
	private static final String saveName = "RoleAndAuthorityInfo";


	/**
	 * 将bean序列化后以Base64存入SharedPreferences
	 */
	
	@SuppressLint("NewApi")
	public static void saveRoleAndAuth(RoleAndAuthorityInfo roleAndAuth,
			Context context) {
		try {
			SharedPreferences preferences = context.getSharedPreferences(
					"base64", 0);
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			ObjectOutputStream oos = new ObjectOutputStream(baos);
			// The stored bytes are tied to the class's serialized form. After an incompatible
			// change to RoleAndAuthorityInfo, readObject throws on old data and readRoleAndAuth
			// returns null.
			oos.writeObject(roleAndAuth);
			String bean_base64 = new String(Base64.encodeToString(
					baos.toByteArray(), Base64.DEFAULT));
			SharedPreferences.Editor editor = preferences.edit();
			editor.putString(saveName, bean_base64);
			// commit writes to disk before it returns; its boolean result is ignored.
			editor.commit();
		} catch (Exception e) {
			e.printStackTrace();
		}

		Log.i("ok", "存储" + saveName + "成功");
	}

	/**
	 * 从SharedPreferences读取并反序列化bean
	 */
	@SuppressLint("NewApi")
	public static RoleAndAuthorityInfo readRoleAndAuth(Context context) {
		RoleAndAuthorityInfo roleAndAuth = null;
		try {
			SharedPreferences productSharedPreferences = context
					.getSharedPreferences("base64", 0);
			// The default is empty when nothing was saved. Decoding then yields no bytes and the
			// stream constructor throws, so the result is null.
			String productBase64 = productSharedPreferences.getString(
					saveName, "");
			byte[] base64 = Base64
					.decode(productBase64.getBytes(), Base64.DEFAULT);
			ByteArrayInputStream bais = new ByteArrayInputStream(base64);
			ObjectInputStream bis = new ObjectInputStream(bais);
			try {
				roleAndAuth = (RoleAndAuthorityInfo) bis
						.readObject();
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return roleAndAuth;
	}

}
