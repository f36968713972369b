// Stand-in for the sign-in SDK's jump-token callback.
package jd.wjlogin_sdk.common.listener;

import jd.wjlogin_sdk.model.FailResult;

public interface OnReqJumpTokenCallback {

	void onSuccess(String jumpUrl, String token);

	void onFail(FailResult failResult);

	void onError(String error);
}
