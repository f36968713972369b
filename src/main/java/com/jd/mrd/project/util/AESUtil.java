/*
 * Decrypts one byte array in a single doFinal call; ECB uses no IV, so key and ciphertext are the
 * only inputs.
 */
package com.jd.mrd.project.util;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES 解密：AES/ECB/PKCS5Padding，key 为原始密钥字节（16/24/32 字节）
 */
public class AESUtil {

	public static byte[] decrypt(byte[] key, byte[] data) throws Exception {
		Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
		cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"));
		return cipher.doFinal(data);
	}
}
