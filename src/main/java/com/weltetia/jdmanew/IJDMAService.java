/*
 * Defines the calls of the report service as a Binder interface. A service extends Stub, whose
 * constructor registers the object under the descriptor. A client in the same process can then
 * turn the IBinder it receives back into that object with asInterface.
 */
package com.weltetia.jdmanew;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * Binder interface of the report service (same process only).
 */
public interface IJDMAService extends IInterface {

	void invokeThread(int bussinessType) throws RemoteException;

	void openUnWifiReport() throws RemoteException;

	void closeUnWifiReport() throws RemoteException;

	void setCurrDebugMode(boolean isDebug) throws RemoteException;

	public static abstract class Stub extends Binder implements IJDMAService {
		private static final String DESCRIPTOR = "com.weltetia.jdmanew.IJDMAService";

		public Stub() {
			// Lets queryLocalInterface find this object under DESCRIPTOR.
			attachInterface(this, DESCRIPTOR);
		}

		/**
		 * Returns the service's own Stub when the binder lives in this process, else null.
		 */
		public static IJDMAService asInterface(IBinder obj) {
			if (obj == null) {
				return null;
			}
			IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
			if (iin instanceof IJDMAService) {
				return (IJDMAService) iin;
			}
			return null;
		}

		@Override
		public IBinder asBinder() {
			return this;
		}
	}
}
