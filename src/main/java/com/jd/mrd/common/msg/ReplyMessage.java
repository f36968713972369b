/*
 * Builds the reply message that confirms a received message and sends it through MessageClient. It
 * returns false if the JSON cannot be built or the send fails.
 */
package com.jd.mrd.common.msg;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 通过长连接回复收信确认
 */
public class ReplyMessage {

	public static boolean replyMessage(String uuid, String receiverId, String receiverAppId, String socketCategory) {
		try {
			JSONObject obj = new JSONObject();
			// The type string is shared with NIOClientNative so the reply format stays in one
			// place.
			obj.put("type", NIOClientNative.TYPE_REPLY);
			obj.put("uuid", uuid);
			obj.put("receiverId", receiverId);
			obj.put("receiverAppId", receiverAppId);
			obj.put("socketCategory", socketCategory);
			return MessageClient.getInstance(null, null, null).sendMessage(obj.toString());
		} catch (JSONException e) {
			return false;
		}
	}
}
