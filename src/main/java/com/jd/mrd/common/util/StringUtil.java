/*
 * String and byte helpers used by the message code: trimming, MD5, joining and cutting byte
 * arrays, finding a split UTF-8 character at the end of a buffer, and cutting complete JSON
 * objects out of a text buffer. The JSON helpers scan brace depth and skip braces inside quoted
 * strings, so a buffer may hold several objects, an incomplete tail or stray text between objects.
 * readJson removes each object as it is read.
 */
package com.jd.mrd.common.util;

import java.nio.charset.Charset;
import java.security.MessageDigest;

public class StringUtil {

	/**
	 * null或"null"返回""，其它返回去掉首尾空白的文本
	 */
	public static String StrTrim(Object obj) {
		if (obj == null) {
			return "";
		}
		String str = obj.toString().trim();
		// The text "null" in any case counts as empty: "  Null " becomes "".
		if (str.equalsIgnoreCase("null")) {
			return "";
		}
		return str;
	}

	public static boolean isEmpty(String str) {
		return str == null || str.trim().length() == 0;
	}

	/**
	 * 字符串的MD5值，32位小写十六进制
	 */
	public static String stringToMD5(String str) {
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			byte[] digest = md.digest(str.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				// Masking with 0xff keeps each byte non-negative, so each one prints as exactly
				// two hex digits and the result is 32 characters.
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			// Any failure gives null rather than an exception, so callers must expect null.
			return null;
		}
	}

	/**
	 * 截取src中从start开始的len个字节
	 */
	public static byte[] divideBytes(byte[] src, int start, int len) {
		byte[] result = new byte[len];
		// A start or length outside src makes the copy throw rather than return a shorter array.
		System.arraycopy(src, start, result, 0, len);
		return result;
	}

	/**
	 * 把head与tail接成一个数组，head可以为null
	 */
	public static byte[] contactByte(byte[] head, byte[] tail, Charset cs) {
		if (head == null || head.length == 0) {
			// Returns the tail array itself, not a copy, when there is nothing in front of it.
			return tail;
		}
		byte[] result = new byte[head.length + tail.length];
		System.arraycopy(head, 0, result, 0, head.length);
		System.arraycopy(tail, 0, result, head.length, tail.length);
		return result;
	}

	/**
	 * UTF-8数据末尾不完整字符所占的字节数，完整时为0
	 */
	public static int inValidCharInRearFail(byte[] data) {
		int len = data.length;
		// 最多往回看3个字节，找最后一个字符的首字节
		for (int i = len - 1; i >= 0 && i >= len - 4; i--) {
			int b = data[i] & 0xff;
			if ((b & 0xC0) == 0x80) {
				continue; // 后续字节
			}
			int need;
			if (b < 0x80) {
				need = 1;
			} else if ((b & 0xE0) == 0xC0) {
				need = 2;
			} else if ((b & 0xF0) == 0xE0) {
				need = 3;
			} else {
				need = 4;
			}
			int have = len - i;
			// Example: a buffer ending in E4 B8 skips B8, finds E4, which needs 3 bytes, and has
			// 2, so it returns 2 for the caller to keep until more data arrives.
			return have < need ? have : 0;
		}
		// An empty array, or four trailing continuation bytes with no lead byte, returns 0.
		return 0;
	}

	/**
	 * 缓冲区中完整的顶层json对象个数
	 */
	public static int jsonNum(StringBuffer sb) {
		int num = 0;
		int start = 0;
		int end;
		// Each search starts where the last object ended, so "{..}{..}{" counts 2 and the
		// unfinished tail is not counted.
		while ((end = jsonEnd(sb, start)) > 0) {
			num++;
			start = end;
		}
		return num;
	}

	/**
	 * 从缓冲区取出并删除第一个完整的json对象，没有时返回null
	 */
	public static String readJson(StringBuffer sb) {
		int end = jsonEnd(sb, 0);
		if (end <= 0) {
			return null;
		}
		// The first '{' in the buffer is where the object found by jsonEnd starts. Text before it
		// is thrown away, and the object itself is kept. From "\n{\"a\":\"}\"}{\"b\"" this returns
		// {"a":"}"} and leaves {"b" behind.
		String json = sb.substring(sb.indexOf("{"), end);
		sb.delete(0, end);
		return json;
	}

	/**
	 * 从from开始的第一个完整json对象结束位置(不含)，没有完整对象时返回-1
	 */
	private static int jsonEnd(StringBuffer sb, int from) {
		int depth = 0;
		boolean inString = false;
		boolean escape = false;
		for (int i = from; i < sb.length(); i++) {
			char c = sb.charAt(i);
			if (inString) {
				if (escape) {
					escape = false;
				} else if (c == '\\') {
					escape = true;
				} else if (c == '"') {
					inString = false;
				}
				continue;
			}
			// Quotes and closing braces outside any object are ignored, so stray text between
			// objects does not break the count.
			if (c == '"' && depth > 0) {
				inString = true;
			} else if (c == '{') {
				depth++;
			} else if (c == '}' && depth > 0) {
				depth--;
				if (depth == 0) {
					return i + 1;
				}
			}
		}
		return -1;
	}
}
