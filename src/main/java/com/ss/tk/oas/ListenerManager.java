package com.ss.tk.oas;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder interface whose stub and proxy turn each method into a transaction code from 1 to 10
 * under the descriptor string. Both sides must agree on every code and on the field order inside
 * each parcel. A new method therefore needs a new code; renumbering an existing one would break
 * callers built against the old numbering.
 */
public interface ListenerManager extends IInterface {
	abstract class ListenerManagerStub extends Binder implements ListenerManager {
		public ListenerManagerStub() {
			// Registering under the descriptor lets queryLocalInterface in the same process hand
			// back this object itself.
			attachInterface(this, "com.ss.tk.oas.IListenerManager");
		}
		public static ListenerManager asInterface(IBinder binder) {
			if (binder == null) {
				return null;
			} else {
				// A binder owned by this process yields the local object, so calls skip parceling
				// entirely. Any other binder gets wrapped in a proxy. The instanceof check keeps a
				// different type registered under the same descriptor from being cast.
				IInterface iInterface = binder.queryLocalInterface("com.ss.tk.oas.IListenerManager");
				if (iInterface != null && iInterface instanceof ListenerManager) {
					return (ListenerManager) iInterface;
				} else {
					return new ListenerManagerProxy(binder);
				}
			}
		}
		@Override
		public boolean onTransact(int i, Parcel parcel, Parcel parcel1, int i1) throws RemoteException {
			// This code is answered by writing the descriptor string into the reply, with no token
			// check; every other code goes to the switch.
			if (i != 1598968902) {
				switch (i) {
					default:
						// Codes outside 1 to 10 fall through to Binder's default handling.
						return super.onTransact(i, parcel, parcel1, i1);
					case 1:
						// enforceInterface throws if the parcel's leading token is not this
						// descriptor. It must run before any argument read, because the token sits
						// first in the parcel.
						parcel.enforceInterface("com.ss.tk.oas.IListenerManager");
						// A null binder makes asInterface return null, so setRewardListener can
						// receive null here.
						setRewardListener(RewardAdInteractionListener.RewardAdInteractionListenerStub.asInterface(parcel.readStrongBinder()));
						// writeNoException marks the result as a success; the proxy's
						// readException checks that marker.
						parcel1.writeNoException();
						return true;
					case 2:
						parcel.enforceInterface("com.ss.tk.oas.IListenerManager");
						// Java evaluates arguments left to right, so the reads follow the proxy's
						// write order: string, flag int, int, string. Any nonzero flag reads as
						// true.
						notifyStatus(parcel.readString(), parcel.readInt() != 0, parcel.readInt(), parcel.readString());
						parcel1.writeNoException();
						return true;
					case 3:
						parcel.enforceInterface("com.ss.tk.oas.IListenerManager");
						setAdStatusListener(AdStatusListener.AdStatusListenerStub.asInterface(parcel.readStrongBinder()));
						parcel1.writeNoException();
						return true;
					case 4:
						parcel.enforceInterface("com.ss.tk.oas.IListenerManager");
						removeListener(parcel.readString());
						parcel1.writeNoException();
						return true;
					case 5:
						parcel.enforceInterface("com.ss.tk.oas.IListenerManager");
						setDownloadListener(TTAppDownloadListener.TTAppDownloadListenerStub.asInterface(parcel.readStrongBinder()));
						parcel1.writeNoException();
						return true;
					case 6:
						parcel.enforceInterface("com.ss.tk.oas.IListenerManager");
						// Two longs sit between the first string and the last two; this must
						// mirror reportEvent in the proxy.
						reportEvent(parcel.readString(), parcel.readLong(), parcel.readLong(), parcel.readString(), parcel.readString());
						parcel1.writeNoException();
						return true;
					case 7:
						parcel.enforceInterface("com.ss.tk.oas.IListenerManager");
						registerStatusCallback(parcel.readString(), StatusCallback.StatusCallbackStub.asInterface(parcel.readStrongBinder()));
						parcel1.writeNoException();
						return true;
					case 8:
						parcel.enforceInterface("com.ss.tk.oas.IListenerManager");
						setPriority(parcel.readString(), parcel.readInt());
						parcel1.writeNoException();
						return true;
					case 9:
						parcel.enforceInterface("com.ss.tk.oas.IListenerManager");
						registerDataCallback(parcel.readString(), DataCallback.DataCallbackStub.asInterface(parcel.readStrongBinder()));
						parcel1.writeNoException();
						return true;
					case 10:
						parcel.enforceInterface("com.ss.tk.oas.IListenerManager");
						setProperty(parcel.readString(), parcel.readString());
						parcel1.writeNoException();
						return true;
				}
			} else {
				parcel1.writeString("com.ss.tk.oas.IListenerManager");
				return true;
			}
		}
		@Override
		public IBinder asBinder() {
			return this;
		}
		private static class ListenerManagerProxy implements ListenerManager {
			private IBinder remote;
			ListenerManagerProxy(IBinder binder) {
				remote = binder;
			}
			@Override
			public IBinder asBinder() {
				return remote;
			}

			/**
			 * In this proxy the parcel named reply carries the outgoing arguments and the one
			 * named data receives the result. transact sends the first and fills the second.
			 */
			public void setRewardListener(RewardAdInteractionListener listener) throws RemoteException {
				Parcel reply = Parcel.obtain();
				Parcel data = Parcel.obtain();
				try {
					reply.writeInterfaceToken("com.ss.tk.oas.IListenerManager");
					reply.writeStrongBinder(listener != null ? listener.asBinder() : null);
					// Flags 0 makes the call two-way: the caller blocks until the remote
					// onTransact returns.
					remote.transact(1, reply, data, 0);
					// Rethrows an exception the remote side wrote into the result instead of
					// writeNoException.
					data.readException();
				} finally {
					// Runs even when transact throws, so both parcels always go back to the pool.
					data.recycle();
					reply.recycle();
				}
			}

			public void notifyStatus(String s, boolean flag, int i, String s1) throws RemoteException {
					Parcel reply = Parcel.obtain();
					Parcel data = Parcel.obtain();
					try {
						reply.writeInterfaceToken("com.ss.tk.oas.IListenerManager");
						reply.writeString(s);
						// The boolean travels as int 1 or 0; the stub treats any nonzero value as
						// true.
						byte b = flag ? (byte) 1 : (byte) 0;
						reply.writeInt(b);
						reply.writeInt(i);
						reply.writeString(s1);
						remote.transact(2, reply, data, 0);
						data.readException();
					} finally {
						data.recycle();
						reply.recycle();
					}

			}

			public void setAdStatusListener(AdStatusListener listener) throws RemoteException {
					Parcel reply = Parcel.obtain();
					Parcel data = Parcel.obtain();
					try {
						reply.writeInterfaceToken("com.ss.tk.oas.IListenerManager");
						reply.writeStrongBinder(listener != null ? listener.asBinder() : null);
						remote.transact(3, reply, data, 0);
						data.readException();
					} finally {
						data.recycle();
						reply.recycle();
					}

			}

			public void removeListener(String s) throws RemoteException {
					Parcel reply = Parcel.obtain();
					Parcel data = Parcel.obtain();
					try {
						reply.writeInterfaceToken("com.ss.tk.oas.IListenerManager");
						reply.writeString(s);
						remote.transact(4, reply, data, 0);
						data.readException();
					} finally {
						data.recycle();
						reply.recycle();
					}

			}

			public void setDownloadListener(TTAppDownloadListener listener) throws RemoteException {
					Parcel reply = Parcel.obtain();
					Parcel data = Parcel.obtain();
					try {
						reply.writeInterfaceToken("com.ss.tk.oas.IListenerManager");
						reply.writeStrongBinder(listener != null ? listener.asBinder() : null);
						remote.transact(5, reply, data, 0);
						data.readException();
					} finally {
						data.recycle();
						reply.recycle();
					}

			}

			public void reportEvent(String s, long l, long l1, String s1, String s2) throws RemoteException {
					Parcel reply = Parcel.obtain();
					Parcel data = Parcel.obtain();
					try {
						reply.writeInterfaceToken("com.ss.tk.oas.IListenerManager");
						reply.writeString(s);
						reply.writeLong(l);
						reply.writeLong(l1);
						reply.writeString(s1);
						reply.writeString(s2);
						remote.transact(6, reply, data, 0);
						data.readException();
					} finally {
						data.recycle();
						reply.recycle();
					}

			}

			public void registerStatusCallback(String s, StatusCallback callback) throws RemoteException {
					Parcel reply = Parcel.obtain();
					Parcel data = Parcel.obtain();
					try {
						reply.writeInterfaceToken("com.ss.tk.oas.IListenerManager");
						reply.writeString(s);
						reply.writeStrongBinder(callback != null ? callback.asBinder() : null);
						remote.transact(7, reply, data, 0);
						data.readException();
					} finally {
						data.recycle();
						reply.recycle();
					}

			}

			public void setPriority(String s, int i) throws RemoteException {
					Parcel reply = Parcel.obtain();
					Parcel data = Parcel.obtain();
					try {
						reply.writeInterfaceToken("com.ss.tk.oas.IListenerManager");
						reply.writeString(s);
						reply.writeInt(i);
						remote.transact(8, reply, data, 0);
						data.readException();
					} finally {
						data.recycle();
						reply.recycle();
					}

			}

			public void registerDataCallback(String s, DataCallback callback) throws RemoteException {

					Parcel reply = Parcel.obtain();
					Parcel data = Parcel.obtain();
					try {
						reply.writeInterfaceToken("com.ss.tk.oas.IListenerManager");
						reply.writeString(s);
						reply.writeStrongBinder(callback != null ? callback.asBinder() : null);
						remote.transact(9, reply, data, 0);
						data.readException();
					} finally {
						data.recycle();
						reply.recycle();
					}

			}

			public void setProperty(String s, String s1) throws RemoteException {
					Parcel reply = Parcel.obtain();
					Parcel data = Parcel.obtain();
					try {
						reply.writeInterfaceToken("com.ss.tk.oas.IListenerManager");
						reply.writeString(s);
						reply.writeString(s1);
						remote.transact(10, reply, data, 0);
						data.readException();
					} finally {
						data.recycle();
						reply.recycle();
					}

			}
		}
	}

	void setRewardListener(RewardAdInteractionListener listener) throws RemoteException;

	void notifyStatus(String key, boolean success, int code, String message) throws RemoteException;

	void setAdStatusListener(AdStatusListener listener) throws RemoteException;

	void removeListener(String type) throws RemoteException;

	void setDownloadListener(TTAppDownloadListener listener) throws RemoteException;

	void reportEvent(String event, long startTime, long duration, String param1, String param2) throws RemoteException;

	void registerStatusCallback(String type, StatusCallback callback) throws RemoteException;

	void setPriority(String priority, int level) throws RemoteException;

	void registerDataCallback(String type, DataCallback callback) throws RemoteException;

	void setProperty(String key, String value) throws RemoteException;
}
