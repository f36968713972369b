/*
 * The common contract every platform sharer implements, with one method per content kind that
 * ShareFactory can request.
 */
package com.jd.mrd.villagemgr.share;

import com.jd.mrd.villagemgr.share.bean.ShareBean;

public abstract class ShareParent {
	public abstract void shareText(ShareBean sbean);
	public abstract void shareApp(ShareBean sbean);
	public abstract void shareImage(ShareBean s);
	public abstract void shareWebpage(ShareBean sbean);
}
