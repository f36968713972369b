package com.jd.mrd.villagemgr.message.biz;

import com.jd.mrd.common.util.JDLog;
import com.jd.mrd.villagemgr.JDSendApp;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageHandleFactory  {
	private static final String TAG = "MessageHandleFactory";
	/**
	 * Returns the handler of the message's category: the release command (-10) or a fetch order
	 * (60). Other categories, and a message without an integer socketCategory, yield null, which
	 * the receiver skips.
	 */
	public static IMessageHandle createHandle(String message,JDSendApp application ){
		  IMessageHandle  messageHandle = null;
		  try{
			  JSONObject  massageObject = new JSONObject(message);
			  int socketCategory = massageObject.getInt("socketCategory");
			  
			  if(MessageHandleTypeEnum.SOCKET_CATEGORY_COMMAND_RELEASE.getType() == socketCategory){
				  messageHandle = new MessageCommandHandle(application);
			  }else if(MessageHandleTypeEnum.SOCKET_CATEGORY_COUNTRY_FETCH_ORDER.getType() == socketCategory){
				  messageHandle = new TakeCommodityMessageHandler(application);
			  }
			  
		  }catch(JSONException e){
			  JDLog.i(TAG, "createHandle msg = " + message);
		  }
	      return messageHandle;
	      
	}
    
}
