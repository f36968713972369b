/*
 * Handles the server's release command. It gets the MessageClient through getInstance with a null
 * callback and package and releases it. It then broadcasts the "kickOut" intent. The message and
 * listeners are ignored.
 */
package com.jd.mrd.villagemgr.message.biz;

import android.content.Intent;

import com.jd.mrd.common.msg.MessageClient;
import com.jd.mrd.villagemgr.JDSendApp;
import com.jd.mrd.villagemgr.entity.MessageListener;

import java.util.ArrayList;

public class MessageCommandHandle implements IMessageHandle {
	 private JDSendApp application = null;
	 public MessageCommandHandle(JDSendApp application){
		this.application = application;
     }
    @Override
	public void messageHandle(String message,ArrayList<MessageListener>  listenerList) {   	
    	//释放连接
    	MessageClient  messageClent = MessageClient.getInstance(application, null, null);
    	messageClent.release();
    	 //被其它账号登陆提示
    	Intent intent = new Intent("com.jd.mrd.villagey.kickOut");
    	application.sendBroadcast(intent);
     }

}
