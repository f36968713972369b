// Stand-in for the Kepler SDK's generic callback.
package com.kepler.jd.Listener;

public interface FaceCommonCallBack {

	boolean callBack(Object... args);
}
