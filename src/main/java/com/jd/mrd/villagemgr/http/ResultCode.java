package com.jd.mrd.villagemgr.http;

/**
 * 日步数据返回码
 */
public class ResultCode {
	/** JSF成功 */
	public static final int CODE_SUCCESS = 0;
	/**系统异常*/
	public static final int CODE_SYSTEM_ABNORMAL = -3;
	/** 部分WG参数缺失 */
	public static final int CODE_PART_FAIL = -2;
	/** 请求失败 */
	public static final int CODE_FAIL = -1;
	/** 入参有误 */
	public static final int CODE_PARAM_ERROR = 1;
	/** 方法不存在 */
	public static final int CODE_METHOD_NOTEXIST = 2;
	/** 用户未登录 */
	public static final int CODE_NOT_LOGIN = 3;
	/** session失效 */
	public static final int CODE_SESSION_FAIL = 400;
	
    

}
