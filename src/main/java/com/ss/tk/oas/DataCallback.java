/*
 * Lets a callback binder cross process boundaries: the stub serves as the local side and answers
 * only the descriptor query, and asInterface returns either that local object or a proxy that just
 * holds a remote binder.
 */
package com.ss.tk.oas;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder interface under its own descriptor. It declares no calls of its own: ListenerManager
 * only hands its binder across.
 */
public interface DataCallback extends IInterface {
	abstract class DataCallbackStub extends Binder implements DataCallback {
		public DataCallbackStub() {
			// Ties this object to the descriptor so that queryLocalInterface on its own binder
			// returns it and asInterface skips the proxy.
			attachInterface(this, "com.ss.tk.oas.IDataCallback");
		}
		/**
		 * Returns null for a null binder, the local object in the same process, or else a proxy.
		 */
		public static DataCallback asInterface(IBinder binder) {
			if (binder == null) {
				return null;
			} else {
				IInterface iInterface = binder.queryLocalInterface("com.ss.tk.oas.IDataCallback");
				if (iInterface instanceof DataCallback) {
					return (DataCallback) iInterface;
				} else {
					return new DataCallbackProxy(binder);
				}
			}
		}
		@Override
		public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
			// The descriptor query is answered here; all other codes fall through to Binder's
			// default handling.
			if (code == IBinder.INTERFACE_TRANSACTION) {
				reply.writeString("com.ss.tk.oas.IDataCallback");
				return true;
			}
			return super.onTransact(code, data, reply, flags);
		}
		@Override
		public IBinder asBinder() {
			return this;
		}
		private static class DataCallbackProxy implements DataCallback {
			private IBinder remote;
			DataCallbackProxy(IBinder binder) {
				remote = binder;
			}
			@Override
			public IBinder asBinder() {
				// Handing this proxy on passes along the original remote binder.
				return remote;
			}
		}
	}
}
