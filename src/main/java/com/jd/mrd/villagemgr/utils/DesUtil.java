/*
 * One static helper with no shared state: each call builds its own key and cipher.
 */
package com.jd.mrd.villagemgr.utils;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * DES 加密
 */
public class DesUtil {

	/**
	 * DES/ECB/PKCS5Padding 加密 data(UTF-8)，key 取前8字节，结果为 Base64；失败返回空串
	 */
	public static String encrypt(String data, String key) {
		try {
			// DESKeySpec throws when the key has fewer than 8 bytes, and the catch below turns
			// that into "".
			DESKeySpec keySpec = new DESKeySpec(key.getBytes("UTF-8"));
			Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
			cipher.init(Cipher.ENCRYPT_MODE, SecretKeyFactory.getInstance("DES").generateSecret(keySpec));
			// NO_WRAP gives the Base64 text as one line with no line breaks.
			return Base64.encodeToString(cipher.doFinal(data.getBytes("UTF-8")), Base64.NO_WRAP);
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}
}
