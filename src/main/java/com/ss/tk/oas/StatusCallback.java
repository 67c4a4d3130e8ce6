/*
 * Carries a status callback binder between processes: the stub acts as the local side and replies
 * only to the descriptor query, and asInterface yields that local object or else a proxy that
 * wraps the remote binder.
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
public interface StatusCallback extends IInterface {
	abstract class StatusCallbackStub extends Binder implements StatusCallback {
		public StatusCallbackStub() {
			// Binds this object to the descriptor, so queryLocalInterface on the same binder
			// returns it and asInterface uses it directly.
			attachInterface(this, "com.ss.tk.oas.IStatusCallback");
		}
		/**
		 * Returns null for a null binder, the local object in the same process, or else a proxy.
		 */
		public static StatusCallback asInterface(IBinder binder) {
			if (binder == null) {
				return null;
			} else {
				IInterface iInterface = binder.queryLocalInterface("com.ss.tk.oas.IStatusCallback");
				if (iInterface instanceof StatusCallback) {
					return (StatusCallback) iInterface;
				} else {
					return new StatusCallbackProxy(binder);
				}
			}
		}
		@Override
		public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
			// The descriptor query is handled here; any other code is passed to Binder's default
			// handling.
			if (code == IBinder.INTERFACE_TRANSACTION) {
				reply.writeString("com.ss.tk.oas.IStatusCallback");
				return true;
			}
			return super.onTransact(code, data, reply, flags);
		}
		@Override
		public IBinder asBinder() {
			return this;
		}
		private static class StatusCallbackProxy implements StatusCallback {
			private IBinder remote;
			StatusCallbackProxy(IBinder binder) {
				remote = binder;
			}
			@Override
			public IBinder asBinder() {
				// When the proxy is passed on, the remote binder it wraps goes with it.
				return remote;
			}
		}
	}
}
