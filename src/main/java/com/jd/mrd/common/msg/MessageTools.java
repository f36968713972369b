/*
 * Turns received JSON text into a MessageBaseBean and uses the uuid table in
 * MessageCommonDatabaseHelper to detect duplicates. isRepeatMessage looks a uuid up, while
 * saveMessageUUID and replyMessage store it so a later copy counts as a repeat. Every method
 * swallows its exceptions, so a failure shows only as a null bean, a false result or nothing
 * stored.
 */
package com.jd.mrd.common.msg;

import com.jd.mrd.common.util.StringUtil;

import org.json.JSONObject;

public class MessageTools {

	/**
	 * 解析所收信息，定制多个字段解析，包含
	 * 收信类型、收信人、单号等信息
	 * @param msg 所收json字符串
	 * @return
	 */
	public static MessageBaseBean parseMessageBaseBean(String msg) {
		// Stays null when the text is null or not JSON, or when any of the four keys is missing,
		// because getString throws and the empty catch leaves it unassigned.
		MessageBaseBean msgBean = null;

		try {
			JSONObject obj = new JSONObject(msg);

			String uuid = obj.getString("uuid");
			String receiverId = obj.getString("receiverId");
			String receiverAppId = obj.getString("receiverAppId");
			String socketCategory = obj.getString("socketCategory");
			
			msgBean = new MessageBaseBean();
			msgBean.setUuid(uuid);
			msgBean.setReceiverId(receiverId);
			msgBean.setReceiverAppId(receiverAppId);
			msgBean.setSocketCategory(socketCategory);
		} catch (Exception e) {

		}

		return msgBean;
	}

	/**
	 * 是否是重复收信，根据唯一单号进行判断
	 * @param msgBean
	 * @return
	 */
	public static boolean isRepeatMessage(MessageBaseBean msgBean) {
		boolean bln = false;

		// A null bean or an empty uuid is reported as not a repeat, so such messages are passed
		// on.
		if (msgBean == null || StringUtil.isEmpty(msgBean.getUuid())) {
			return bln;
		}

		try {
			// 判断之前是否保存收信单号
			int count = MessageCommonDatabaseHelper.queryMessageByUuid(msgBean.getUuid());
			// One stored row with this uuid is enough; a query error falls through and reports the
			// message as new.
			if (count > 0) {
				bln = true;
			}
		} catch (Exception e) {
		}

		return bln;
	}

	/**
	 * 保存收信单号，用于重复收信判断，主要针对发收信不需要自己确认情况
	 * @param msgBean
	 */
	public static void saveMessageUUID(MessageBaseBean msgBean) {
		if (msgBean == null || StringUtil.isEmpty(msgBean.getUuid())) {
			return;
		}

		try {
			MessageCommonDatabaseHelper.insertMessage(msgBean.getUuid());
		} catch (Exception e) {
		}
	}

	/**
	 * 回复确认信息，保存收到信息返回，主要针对发收信确认情况
	 * @param uuid
	 * @param receiverAppId
	 * @param receiverId
	 * @param socketCategory
	 */
	public static void replyMessage(String uuid, String receiverAppId, String receiverId, String socketCategory) {
		// All four values are required, because the reply needs each one.
		if (StringUtil.isEmpty(uuid) || StringUtil.isEmpty(receiverAppId) || StringUtil.isEmpty(receiverId) || StringUtil.isEmpty(socketCategory)) {
			return;
		}

		// The uuid is stored before the reply is sent, so a failed insert skips the reply.
		try {
			// 保存信息单号
			MessageCommonDatabaseHelper.insertMessage(uuid);
			// 回复收信确认
			ReplyMessage.replyMessage(uuid, receiverId, receiverAppId, socketCategory);
		} catch (Exception e) {

		}
	}
}
