/*
 * Lets a listener binder be handed between processes: the stub is the local side and answers only
 * the descriptor query, while asInterface gives callers either that local object or a proxy that
 * merely wraps a remote binder.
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
public interface AdStatusListener extends IInterface {
	abstract class AdStatusListenerStub extends Binder implements AdStatusListener {
		public AdStatusListenerStub() {
			// Registers this object under the descriptor, so queryLocalInterface on the same
			// binder finds it and asInterface returns it without a proxy.
			attachInterface(this, "com.ss.tk.oas.IAdStatusListener");
		}
		/**
		 * Returns null for a null binder, the local object in the same process, or else a proxy.
		 */
		public static AdStatusListener asInterface(IBinder binder) {
			if (binder == null) {
				return null;
			} else {
				IInterface iInterface = binder.queryLocalInterface("com.ss.tk.oas.IAdStatusListener");
				if (iInterface instanceof AdStatusListener) {
					return (AdStatusListener) iInterface;
				} else {
					return new AdStatusListenerProxy(binder);
				}
			}
		}
		@Override
		public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
			// Answers the descriptor query itself; every other code goes to Binder's default
			// handling.
			if (code == IBinder.INTERFACE_TRANSACTION) {
				reply.writeString("com.ss.tk.oas.IAdStatusListener");
				return true;
			}
			return super.onTransact(code, data, reply, flags);
		}
		@Override
		public IBinder asBinder() {
			return this;
		}
		private static class AdStatusListenerProxy implements AdStatusListener {
			private IBinder remote;
			AdStatusListenerProxy(IBinder binder) {
				remote = binder;
			}
			@Override
			public IBinder asBinder() {
				// Passing the proxy on hands over the original remote binder.
				return remote;
			}
		}
	}
}
