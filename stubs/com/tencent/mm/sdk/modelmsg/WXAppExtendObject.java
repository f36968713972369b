// Stand-in for the WeChat SDK's app data to share.
package com.tencent.mm.sdk.modelmsg;

public class WXAppExtendObject implements WXMediaMessage.IMediaObject {

	public String filePath;
	public String extInfo;
}
