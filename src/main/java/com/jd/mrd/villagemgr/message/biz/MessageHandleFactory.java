package com.jd.mrd.villagemgr.message.biz;

import com.jd.mrd.common.util.JDLog;
import com.jd.mrd.villagemgr.JDSendApp;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageHandleFactory  {
	private static final String TAG = "MessageHandleFactory";
	/**
	 * Returns a handler only for the release command (-10). Every other category, including fetch
	 * orders (60), and any message without an integer socketCategory yields null, which the
	 * receiver skips.
	 */
	public static IMessageHandle createHandle(String message,JDSendApp application ){
		  IMessageHandle  messageHandle = null;
		  try{
			  JSONObject  massageObject = new JSONObject(message);
			  int socketCategory = massageObject.getInt("socketCategory");
			  
			  if(MessageHandleTypeEnum.SOCKET_CATEGORY_COMMAND_RELEASE.getType() == socketCategory){
				  messageHandle = new MessageCommandHandle(application);
			  }else{
				  //取件订单消息不创建处理器
				  MessageHandleTypeEnum.SOCKET_CATEGORY_COUNTRY_FETCH_ORDER.getType();
			  }
			  
		  }catch(JSONException e){
			  JDLog.i(TAG, "createHandle msg = " + message);
		  }
	      return messageHandle;
	      
	}
    
}
