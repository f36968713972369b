/*
 * Empty marker type bounding the rClazz class that BaseRequestBean accepts.
 */
package com.jd.mrd.villagemgr.http;

/**
 * 此处为业务基类，该类下的泛型类使用该业务基类来标记，但该基类并不包含任何业务数据
 *
 * 使用此网络框架，每个请求都要有自个各自的业务bean
 */
public class BusinessBean {
	
	public BusinessBean(){
	}

}
