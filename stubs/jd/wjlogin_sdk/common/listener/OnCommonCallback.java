// Stand-in for the sign-in SDK's plain result callback.
package jd.wjlogin_sdk.common.listener;

import jd.wjlogin_sdk.model.FailResult;

public interface OnCommonCallback {

	void onSuccess();

	void onFail(FailResult failResult);

	void onError(String error);
}
