/*
 * Wraps a MessageClient push connection. The constructor registers a callback that sends each
 * incoming message to MessageHandleFactory. Any handler it returns gets the message's "jsonData"
 * text and this receiver's listener list. The register methods record the gid and forward it, and
 * release closes the client. If building the client throws, messageClent stays null. Registration
 * and release then do nothing, and registerSync returns false.
 */
package com.jd.mrd.villagemgr.message;

import android.app.AlarmManager;

import com.jd.mrd.common.msg.ICallBack;
import com.jd.mrd.common.msg.MessageClient;
import com.jd.mrd.common.util.JDLog;
import com.jd.mrd.villagemgr.JDSendApp;
import com.jd.mrd.villagemgr.entity.MessageListener;
import com.jd.mrd.villagemgr.http.StatisticsReportUtil;
import com.jd.mrd.villagemgr.message.biz.IMessageHandle;
import com.jd.mrd.villagemgr.message.biz.MessageHandleFactory;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageReceiver {
	 public interface  IMessageListener{
		 void receiver(Object data, boolean isSuccess) ;
	 }
	 
	 private final String TAG = MessageReceiver.class.getSimpleName();
	 
	 /**
	  * The same list is handed to every handler, so listeners added or removed later affect later
	  * messages.
	  */
	 private ArrayList<MessageListener>  listenerList = null;
	 private JDSendApp application = null;
	 
	 private MessageClient messageClent = null;
	 private String registerId ;
	 public MessageReceiver(final JDSendApp application,AlarmManager alarm) {		
		 listenerList = new ArrayList<MessageListener>();
		 try {
			 
			 this.messageClent = MessageClient.getInstance(application, new ICallBack(){
					@Override
					public void read(String message) {
						JDLog.i(TAG,"iCallBack msg == " + message);
						// A null handler means an unknown category or unparseable text; such a
						// message is only logged above.
						IMessageHandle messageHandle = MessageHandleFactory.createHandle(message,application);
						if(messageHandle != null){
 	 					  try{
 	 						JSONObject massageObject = new JSONObject(message);
 	  						// A message without "jsonData" throws here, is logged below, and
 	  						// reaches no handler.
 	  						String  jsonData = massageObject.getString("jsonData");
 	 						messageHandle.messageHandle(jsonData,listenerList);
 	 					  }catch(JSONException e1){
 	 						JDLog.e(TAG, "messageHandle msg = " + message);
 	 					  } 
						}
					}	
			 }, application.getDeviceInfoMap().get("packageName"));
			 this.messageClent.setDeviceId(StatisticsReportUtil.readUniqueUUID());		 
			 this.messageClent.setAlarm(alarm);
		 } catch (Exception e) {
			 JDLog.e(TAG, "MessageReceiver error " + e.getMessage());
		 }
		 
	 }
	 
	 
	public JDSendApp getApplication() {
		return application;
	}


	public void setApplication(JDSendApp application) {
		this.application = application;
	}


    public void addMessageListener(MessageListener  listener){
    	// Null is ignored, but duplicates are not checked, so adding a listener twice delivers
    	// twice. Removal drops only the first occurrence.
    	if(listener != null){
    		listenerList.add(listener);
    	}
    }
    public void removceMessageListener(MessageListener  listener){
    	if(listener != null){
    		listenerList.remove(listener);
    	}
    }
	
	public boolean registerSync(String gid){
		// The gid is kept even when there is no client and the result is false.
		this.registerId = gid;
		if(this.messageClent!=null){
		   return	this.messageClent.registerSync(gid);
		}
		return false;
	}
	
	public void registerAsync(String gid)
	{
		this.registerId = gid;
		if(messageClent!=null){
			messageClent.registerAsync(gid);
		}
	}
	public void release(){
		if(messageClent!=null){
			messageClent.release();
		}
	}

	public String getRegisterId() {
		return registerId;
	}


	public void setRegisterId(String registerId) {
		this.registerId = registerId;
	}
	

}
