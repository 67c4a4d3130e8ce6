/*
 * Defines the Binder callback interface for app download progress, with six methods on transaction
 * codes 1 to 6. TTAppDownloadListenerStub.asInterface returns the local object for a same-process
 * binder. Otherwise it returns a proxy that packs arguments into a Parcel and performs a blocking
 * transact. The stub's onTransact checks the interface token and reads the arguments back in the
 * same order. onDownloadActive, onDownloadFailed and onDownloadFinished share one layout of two
 * longs followed by two strings, so they differ only by code.
 */
package com.ss.tk.oas;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface TTAppDownloadListener extends IInterface {
	/**
	 * Implement this in the process that should receive download events. ListenerManager's stub
	 * wraps an incoming binder of this kind with asInterface before passing it to
	 * setDownloadListener.
	 */
	abstract class TTAppDownloadListenerStub extends Binder implements TTAppDownloadListener {
		public TTAppDownloadListenerStub() {
			attachInterface(this, "com.ss.tk.oas.ITTAppDownloadListener");
		}
		/**
		 * Null gives null, and a binder attached locally under the descriptor gives that object
		 * back. Anything else is wrapped in a proxy.
		 */
		public static TTAppDownloadListener asInterface(IBinder binder) {
			if (binder == null) {
				return null;
			} else {
				IInterface iInterface = binder.queryLocalInterface("com.ss.tk.oas.ITTAppDownloadListener");
				if (iInterface instanceof TTAppDownloadListener) {
					return (TTAppDownloadListener) iInterface;
				} else {
					return new TTAppDownloadListenerProxy(binder);
				}
			}
		}
		@Override
		public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
			// Every request except the descriptor query is dispatched by code.
			if (code != IBinder.INTERFACE_TRANSACTION) {
				switch (code) {
					default:
						// Unknown codes go to Binder's own handling.
						return super.onTransact(code, data, reply, flags);
					case 1:
						data.enforceInterface("com.ss.tk.oas.ITTAppDownloadListener");
						onDownloadStart();
						reply.writeNoException();
						return true;
					case 2:
						data.enforceInterface("com.ss.tk.oas.ITTAppDownloadListener");
						// Arguments are read left to right: the first long as totalBytes, the
						// second as downloadedBytes, then packageName and appName. Codes 2, 3 and
						// 4 share this layout, so a code mismatch between proxy and stub would
						// still decode without error but invoke the wrong callback.
						onDownloadActive(data.readLong(), data.readLong(), data.readString(), data.readString());
						reply.writeNoException();
						return true;
					case 3:
						data.enforceInterface("com.ss.tk.oas.ITTAppDownloadListener");
						onDownloadFailed(data.readLong(), data.readLong(), data.readString(), data.readString());
						reply.writeNoException();
						return true;
					case 4:
						data.enforceInterface("com.ss.tk.oas.ITTAppDownloadListener");
						onDownloadFinished(data.readLong(), data.readLong(), data.readString(), data.readString());
						reply.writeNoException();
						return true;
					case 5:
						data.enforceInterface("com.ss.tk.oas.ITTAppDownloadListener");
						// Unlike the three cases above, only one long comes before the two strings
						// here.
						onInstalled(data.readLong(), data.readString(), data.readString());
						reply.writeNoException();
						return true;
					case 6:
						data.enforceInterface("com.ss.tk.oas.ITTAppDownloadListener");
						// Carries only the two strings, with no numeric fields.
						onDownloadPaused(data.readString(), data.readString());
						reply.writeNoException();
						return true;
				}
			} else {
				// Answers the descriptor query with the same string used for the token.
				reply.writeString("com.ss.tk.oas.ITTAppDownloadListener");
				return true;
			}
		}
		@Override
		public IBinder asBinder() {
			return this;
		}
		/**
		 * Forwards each callback to a listener in another process as one synchronous transaction.
		 */
		private static class TTAppDownloadListenerProxy implements TTAppDownloadListener {
			private IBinder remote;
			TTAppDownloadListenerProxy(IBinder binder) {
				remote = binder;
			}
			@Override
			public IBinder asBinder() {
				return remote;
			}

			public void onDownloadStart() throws RemoteException {
				// Parcels are pooled, and the finally block returns both even if transact throws.
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken("com.ss.tk.oas.ITTAppDownloadListener");
					remote.transact(1, data, reply, 0);
					reply.readException();
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			public void onDownloadActive(long totalBytes, long downloadedBytes, String packageName, String appName) throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken("com.ss.tk.oas.ITTAppDownloadListener");
					// Write order must match the reads in case 2: totalBytes, downloadedBytes,
					// packageName, appName. For example, 1000 total and 250 downloaded are written
					// as 1000 then 250 and read back in that order.
					data.writeLong(totalBytes);
					data.writeLong(downloadedBytes);
					data.writeString(packageName);
					data.writeString(appName);
					remote.transact(2, data, reply, 0);
					reply.readException();
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			public void onDownloadFailed(long totalBytes, long downloadedBytes, String packageName, String appName) throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken("com.ss.tk.oas.ITTAppDownloadListener");
					data.writeLong(totalBytes);
					data.writeLong(downloadedBytes);
					data.writeString(packageName);
					data.writeString(appName);
					remote.transact(3, data, reply, 0);
					reply.readException();
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			public void onDownloadFinished(long totalBytes, long downloadedBytes, String packageName, String appName) throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken("com.ss.tk.oas.ITTAppDownloadListener");
					data.writeLong(totalBytes);
					data.writeLong(downloadedBytes);
					data.writeString(packageName);
					data.writeString(appName);
					remote.transact(4, data, reply, 0);
					reply.readException();
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			@Override
			public void onInstalled(long downloadTime, String packageName, String appName) throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken("com.ss.tk.oas.ITTAppDownloadListener");
					// One long, then packageName, then appName, matching the reads for code 5.
					data.writeLong(downloadTime);
					data.writeString(packageName);
					data.writeString(appName);
					remote.transact(5, data, reply, 0);
					reply.readException();
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			public void onDownloadPaused(String packageName, String appName) throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken("com.ss.tk.oas.ITTAppDownloadListener");
					// No longs come before the strings, matching case 6.
					data.writeString(packageName);
					data.writeString(appName);
					remote.transact(6, data, reply, 0);
					reply.readException();
				} finally {
					reply.recycle();
					data.recycle();
				}
			}
		}
	}

	/**
	 * On a proxy, each of these blocks until the remote implementation returns and throws
	 * RemoteException if the transaction fails.
	 */
	void onDownloadStart() throws RemoteException;

	void onDownloadActive(long totalBytes, long downloadedBytes, String packageName, String appName) throws RemoteException;

	void onDownloadFailed(long totalBytes, long downloadedBytes, String packageName, String appName) throws RemoteException;

	void onDownloadFinished(long totalBytes, long downloadedBytes, String packageName, String appName) throws RemoteException;

	void onInstalled(long downloadTime, String packageName, String appName) throws RemoteException;

	void onDownloadPaused(String packageName, String appName) throws RemoteException;
}
