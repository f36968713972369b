// Stand-in for the WeChat SDK: an emoji file to share.
package com.tencent.mm.sdk.modelmsg;

public class WXEmojiObject implements WXMediaMessage.IMediaObject {

	public String emojiPath;
}
