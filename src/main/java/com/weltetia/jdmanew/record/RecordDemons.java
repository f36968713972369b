/*
 * Drains queued records from the per-type caches into the database, alternating between types 0
 * and 1. Each step takes the oldest record of one type, writes it with the current count,
 * increments that count and lets the core decide whether to trigger an upload. When both caches
 * are found empty in turn, the thread waits on this object until the core notifies it.
 */
package com.weltetia.jdmanew.record;

import android.content.Context;

import com.weltetia.jdmanew.db.DBCore;
import com.weltetia.jdmanew.model.RecordModel;

import java.util.Vector;

public class RecordDemons implements Runnable{

	    private boolean stopThreadFlag = false;
	    /**
	     * Table names indexed by business type.
	     */
	    private String [] dbNames = new String[] {"exception","statistic"};
	    private JDMaCore mCore;
	    private final DBCore mDBManager;
	    
	    //当前的所有数据缓存的轮询表，记录是否已将所有的数据存储到了数据库中
	    boolean [] emptyFlag = new boolean[] { false,false };
	    
	    RecordDemons(DBCore dbManager, JDMaCore core,Context context) {
	    	mDBManager = dbManager;
			mCore = core;
		}
	    
	    @Override
	    public void run() {
	        RecordModel data;
	        Vector<RecordModel> cacheVec ;
	        int offset = 0;
	        while (!stopThreadFlag) {
	        	//当前类型的数据集合
	        	cacheVec = mCore.getVecByType(offset);
	        	// After destroy clears the caches, the lookup yields null, which ends the loop.
	        	if (cacheVec == null) {
	        		stopThreadFlag = true;
	        		continue;
	        	}
	        	
	        	int size;
	        	synchronized (cacheVec) {
	        		size = cacheVec.size();
	                if ( size > 0) {
	                	//取到数据,表明该类型的缓存数据还没插入完成
	                	emptyFlag[offset] = false;
	                	// The last element is the oldest, since reqRecord inserts at index 0.
	                	data = cacheVec.get(cacheVec.size() - 1);
	                	long count = mCore.getRecordNumByType(offset);
		                    //插入数据库
		                    mDBManager.record(dbNames[offset],
		                            data, count);
		                    //缓存的数据插入数据库后引起数据库的变化，需要更新数据库记录数内存表
		                    mCore.incrementRecordNum(offset);
		                //判断是否上报
	                    cacheVec.remove(cacheVec.size() - 1);
	                    mCore.judgeLimitAndSendMessage(offset);
	                }
	        	}
	        	if(size <= 0){
	        		//未取到数据,说明当前表的数据已经全部插入过数据库
	        		emptyFlag[offset] = true;
	        		int index = 0;
	        		//轮询所有缓存表
	        		while(index<emptyFlag.length && emptyFlag[index++]){
	        			if(index >= emptyFlag.length){
	        				//都已经处理完毕
	        				synchronized (this) {
	        					try {
	        						//清空标志位
	        						clearEmptyFlag();
									this.wait();
								} catch (InterruptedException e) {
									e.printStackTrace();
								}
							}
	        			}
	        		}
	        		
	        	}
	        	// Alternating types keeps one busy cache from starving the other.
	        	offset = (offset+1 )% 2;
	        }
	    }
	    
	    
	    private void clearEmptyFlag(){
	    	for(int i=0; i<emptyFlag.length; i++){
	    		emptyFlag[i] = false;
	    	}
	    }
	    
	    
	    public void stopThread() {
	        stopThreadFlag = true;
	    }
}
