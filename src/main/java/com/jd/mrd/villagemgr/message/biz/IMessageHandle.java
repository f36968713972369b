/*
 * A handler for one push category receives the payload and the registered listeners.
 */
package com.jd.mrd.villagemgr.message.biz;

import com.jd.mrd.villagemgr.entity.MessageListener;

import java.util.ArrayList;

public interface IMessageHandle {
    public void messageHandle(String message,ArrayList<MessageListener>  listenerList);
}
