// Stand-in for the sign-in SDK's MD5 helper: lower-case hex MD5 of a UTF-8 string.
package jd.wjlogin_sdk.util;

import java.security.MessageDigest;

public class MD5 {

	public static String encrypt32(String text) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
}
