/*
 * Checks a URL against a fixed allow-list. isWhite accepts a URL only when its lowercased host
 * equals an entry's host, or ends with a dot plus that host, and its path starts with the entry's
 * path part.
 */
package com.jd.mrd.villagemgr.utils;

import android.net.Uri;
import android.text.TextUtils;

import java.util.Locale;

public class WebViewUtil {
	
	private static final String[] WHITES = {
		"sale.store.example",
		"item.m.store.example",
		"cs.service.example",
		"rms.m.store.example",
		"h5.m.store.example/active/"
	};
	
	public static boolean isWhite(String url) {
		if (!TextUtils.isEmpty(url)) {
			Uri uri = Uri.parse(url.trim());
			String host = uri.getHost();
			String authority = uri.getAuthority();
			if (host == null || (authority != null && authority.indexOf('\\') >= 0)) {
				return false;
			}
			host = host.toLowerCase(Locale.US);
			String path = uri.getPath() == null ? "" : uri.getPath();
			for (String white : WHITES) {
				// An entry such as "h5.m.store.example/active/" splits at its first slash into the
				// host and a required path prefix. An entry with no slash gives an empty prefix,
				// which any path matches.
				int slash = white.indexOf('/');
				String whiteHost = slash < 0 ? white : white.substring(0, slash);
				String whitePath = slash < 0 ? "" : white.substring(slash);
				if ((host.equals(whiteHost) || host.endsWith("." + whiteHost))
						&& path.startsWith(whitePath)) {
					return true;
				}
			}
		}
		
		return false;
	}


}
