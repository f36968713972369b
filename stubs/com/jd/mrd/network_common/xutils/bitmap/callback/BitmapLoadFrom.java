// Stand-in for xUtils 2: where a displayed bitmap came from.
package com.jd.mrd.network_common.xutils.bitmap.callback;

public enum BitmapLoadFrom {
	MEMORY_CACHE, URI
}
