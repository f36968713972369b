/*
 * Turns a picked-image Uri into a filesystem path. A file Uri returns its path directly. A
 * media-provider document Uri is rebuilt as a MediaStore content Uri from its type and numeric id.
 * Any other content Uri is queried as it is. Both query routes go through getDataColumn.
 */
package com.jd.mrd.villagemgr.utils;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

/**
 * 选图返回的 Uri 转为本地文件路径
 */
public class ImageFilePath {

	/**
	 * file:// 直接取路径；content:// 查媒体库的 _data 列(图库文档 "image:id" 先换成媒体库 Uri)；查不到返回 null
	 */
	public static String getPath(Context context, Uri uri) {
		if ("file".equalsIgnoreCase(uri.getScheme())) {
			return uri.getPath();
		}
		if (DocumentsContract.isDocumentUri(context, uri)
				&& "com.android.providers.media.documents".equals(uri.getAuthority())) {
			// A document id such as "image:42" splits into a type and an id; any type other than
			// video or audio uses the images table.
			String[] split = DocumentsContract.getDocumentId(uri).split(":");
			Uri contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
			if ("video".equals(split[0])) {
				contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
			} else if ("audio".equals(split[0])) {
				contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
			}
			return getDataColumn(context, ContentUris.withAppendedId(contentUri, Long.parseLong(split[1])));
		}
		if ("content".equalsIgnoreCase(uri.getScheme())) {
			return getDataColumn(context, uri);
		}
		return null;
	}

	/**
	 * Reads the DATA column of the first row. Returns null when the query gives no cursor or no
	 * rows, and the cursor is closed on every path.
	 */
	private static String getDataColumn(Context context, Uri uri) {
		Cursor cursor = null;
		try {
			cursor = context.getContentResolver().query(uri, new String[] { MediaStore.MediaColumns.DATA }, null, null, null);
			if (cursor != null && cursor.moveToFirst()) {
				return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA));
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return null;
	}
}
