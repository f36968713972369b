/*
 * Pairs a screen's mode action with the callback to run. Both values are fixed at construction and
 * have no setters, so a registered entry never changes.
 */
package com.jd.mrd.villagemgr.entity;

import com.jd.mrd.villagemgr.message.MessageReceiver;

/**
 * A push-message listener registered with MessageReceiver. modeAction names the screen that
 * listens (e.g. "TakeCommodityActivity"); handlers call the listener of every matching entry.
 */
public class MessageListener {

	private String modeAction;
	private MessageReceiver.IMessageListener listener;

	public MessageListener(String modeAction, MessageReceiver.IMessageListener listener) {
		this.modeAction = modeAction;
		this.listener = listener;
	}

	public String getModeAction() {
		return modeAction;
	}

	public MessageReceiver.IMessageListener getListener() {
		return listener;
	}
}
