/*
 * Compresses a report body with gzip and then encodes the bytes as single-line Base64; callers
 * pass the output of gZip to Base64Encode.
 */
package com.weltetia.jdmanew.common.secure;

import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.GZIPOutputStream;

/**
 * Packs report bodies: gzip, then Base64 (standard alphabet, padded, one line).
 */
public class NewBase64 {

	public byte[] gZip(byte[] data) throws IOException {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		GZIPOutputStream gzip = new GZIPOutputStream(bos);
		gzip.write(data);
		// Closing writes the gzip trailer; reading bos before this line would give an incomplete
		// stream.
		gzip.close();
		return bos.toByteArray();
	}

	public String Base64Encode(byte[] data) {
		return Base64.encodeToString(data, Base64.NO_WRAP);
	}
}
