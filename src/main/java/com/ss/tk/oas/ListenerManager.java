/*
 * Defines a Binder interface for cross-process calls with ten operations, each tied to a
 * transaction code from 1 to 10. A caller gets an implementation through
 * ListenerManagerStub.asInterface. When the binder lives in the same process it returns the local
 * object; otherwise it wraps the binder in ListenerManagerProxy. The proxy writes an interface
 * token and the arguments into a Parcel and sends them with that method's code. The stub's
 * onTransact checks the token, reads the arguments back in the same order and calls the matching
 * abstract method. Codes, argument order and the descriptor string must stay identical on both
 * sides, or calls land on the wrong method or fail the token check.
 */
package com.ss.tk.oas;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Each method below can throw RemoteException because, on a proxy, it is a blocking Binder
 * transaction that fails if the remote process dies.
 */
public interface ListenerManager extends IInterface {
	/**
	 * Subclass this in the process that serves the calls and implement the ten methods. The Binder
	 * base class delivers each incoming transaction to onTransact, which decodes it and invokes
	 * them.
	 */
	abstract class ListenerManagerStub extends Binder implements ListenerManager {
		public ListenerManagerStub() {
			// Registers this object under the descriptor, so queryLocalInterface on this same
			// binder returns it and same-process callers skip parcelling.
			attachInterface(this, "com.ss.tk.oas.IListenerManager");
		}
		/**
		 * Returns null for a null binder. If queryLocalInterface finds a local implementation
		 * registered under the descriptor, that object is returned; otherwise a new proxy forwards
		 * every call through transact. The instanceof check rejects a binder registered under the
		 * same descriptor for an unrelated type.
		 */
		public static ListenerManager asInterface(IBinder binder) {
			if (binder == null) {
				return null;
			} else {
				IInterface iInterface = binder.queryLocalInterface("com.ss.tk.oas.IListenerManager");
				if (iInterface instanceof ListenerManager) {
					return (ListenerManager) iInterface;
				} else {
					return new ListenerManagerProxy(binder);
				}
			}
		}
		@Override
		public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
			// INTERFACE_TRANSACTION is the standard request for the descriptor; the else branch
			// below answers it.
			if (code != IBinder.INTERFACE_TRANSACTION) {
				switch (code) {
					default:
						// Codes outside 1 to 10 fall through to Binder's own handling, which
						// returns false for codes it does not recognize.
						return super.onTransact(code, data, reply, flags);
					case 1:
						// Throws SecurityException when the caller's leading token is not this
						// descriptor. It also moves the read position past the token, so the reads
						// that follow start at the first argument.
						data.enforceInterface("com.ss.tk.oas.IListenerManager");
						// A listener sent from another process arrives as a raw binder and is
						// wrapped in a RewardAdInteractionListener proxy, so calls the
						// implementation makes on it travel back to the sender. A null binder
						// becomes a null listener.
						setRewardListener(RewardAdInteractionListener.RewardAdInteractionListenerStub.asInterface(data.readStrongBinder()));
						// Marks the reply as successful; the proxy's readException consumes this
						// marker before returning.
						reply.writeNoException();
						return true;
					case 2:
						data.enforceInterface("com.ss.tk.oas.IListenerManager");
						// Java evaluates arguments left to right, so the reads run in the order
						// notifyStatus writes them. The boolean travels as an int: true is written
						// as 1, and any non-zero value reads back as true. For example, key "k",
						// true, code 3, message "m" is written as "k", 1, 3, "m" and decodes to
						// the same four values.
						notifyStatus(data.readString(), data.readInt() != 0, data.readInt(), data.readString());
						reply.writeNoException();
						return true;
					case 3:
						data.enforceInterface("com.ss.tk.oas.IListenerManager");
						setAdStatusListener(AdStatusListener.AdStatusListenerStub.asInterface(data.readStrongBinder()));
						reply.writeNoException();
						return true;
					case 4:
						data.enforceInterface("com.ss.tk.oas.IListenerManager");
						removeListener(data.readString());
						reply.writeNoException();
						return true;
					case 5:
						data.enforceInterface("com.ss.tk.oas.IListenerManager");
						setDownloadListener(TTAppDownloadListener.TTAppDownloadListenerStub.asInterface(data.readStrongBinder()));
						reply.writeNoException();
						return true;
					case 6:
						data.enforceInterface("com.ss.tk.oas.IListenerManager");
						// Two longs come before the two strings. Changing this read order without
						// changing reportEvent in the proxy would mix up the numbers and the text.
						reportEvent(data.readString(), data.readLong(), data.readLong(), data.readString(), data.readString());
						reply.writeNoException();
						return true;
					case 7:
						data.enforceInterface("com.ss.tk.oas.IListenerManager");
						registerStatusCallback(data.readString(), StatusCallback.StatusCallbackStub.asInterface(data.readStrongBinder()));
						reply.writeNoException();
						return true;
					case 8:
						data.enforceInterface("com.ss.tk.oas.IListenerManager");
						// The string is read before the int, matching setPriority's write order.
						setPriority(data.readString(), data.readInt());
						reply.writeNoException();
						return true;
					case 9:
						data.enforceInterface("com.ss.tk.oas.IListenerManager");
						registerDataCallback(data.readString(), DataCallback.DataCallbackStub.asInterface(data.readStrongBinder()));
						reply.writeNoException();
						return true;
					case 10:
						data.enforceInterface("com.ss.tk.oas.IListenerManager");
						setProperty(data.readString(), data.readString());
						reply.writeNoException();
						return true;
				}
			} else {
				// Writes the descriptor as the reply, so the peer can learn which interface this
				// binder implements.
				reply.writeString("com.ss.tk.oas.IListenerManager");
				return true;
			}
		}
		@Override
		public IBinder asBinder() {
			return this;
		}
		/**
		 * Client-side implementation used when the binder belongs to another process. It holds no
		 * state apart from the binder, and each method performs one synchronous transaction.
		 */
		private static class ListenerManagerProxy implements ListenerManager {
			/**
			 * The binder handed to asInterface. asBinder returns it, so passing this proxy onward
			 * passes the original binder rather than a new one.
			 */
			private IBinder remote;
			ListenerManagerProxy(IBinder binder) {
				remote = binder;
			}
			@Override
			public IBinder asBinder() {
				return remote;
			}

			public void setRewardListener(RewardAdInteractionListener listener) throws RemoteException {
				// Both parcels come from Android's pool and must go back through recycle. The
				// finally block does this even when transact or readException throws.
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken("com.ss.tk.oas.IListenerManager");
					// A null listener is sent as a null binder, which the stub turns back into a
					// null listener.
					data.writeStrongBinder(listener != null ? listener.asBinder() : null);
					// Flags 0 makes this a blocking call: the thread waits until the remote
					// onTransact has run and filled reply.
					remote.transact(1, data, reply, 0);
					// Rethrows, in this process, an exception the remote side wrote into the
					// reply; a no-exception marker lets it return normally.
					reply.readException();
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			public void notifyStatus(String key, boolean success, int code, String message) throws RemoteException {
					Parcel data = Parcel.obtain();
					Parcel reply = Parcel.obtain();
					try {
						data.writeInterfaceToken("com.ss.tk.oas.IListenerManager");
						data.writeString(key);
						// true is written as 1 and false as 0, matching the != 0 test in case 2.
						data.writeInt(success ? 1 : 0);
						data.writeInt(code);
						data.writeString(message);
						remote.transact(2, data, reply, 0);
						reply.readException();
					} finally {
						reply.recycle();
						data.recycle();
					}

			}

			public void setAdStatusListener(AdStatusListener listener) throws RemoteException {
					Parcel data = Parcel.obtain();
					Parcel reply = Parcel.obtain();
					try {
						data.writeInterfaceToken("com.ss.tk.oas.IListenerManager");
						data.writeStrongBinder(listener != null ? listener.asBinder() : null);
						remote.transact(3, data, reply, 0);
						reply.readException();
					} finally {
						reply.recycle();
						data.recycle();
					}

			}

			public void removeListener(String type) throws RemoteException {
					Parcel data = Parcel.obtain();
					Parcel reply = Parcel.obtain();
					try {
						data.writeInterfaceToken("com.ss.tk.oas.IListenerManager");
						data.writeString(type);
						remote.transact(4, data, reply, 0);
						reply.readException();
					} finally {
						reply.recycle();
						data.recycle();
					}

			}

			public void setDownloadListener(TTAppDownloadListener listener) throws RemoteException {
					Parcel data = Parcel.obtain();
					Parcel reply = Parcel.obtain();
					try {
						data.writeInterfaceToken("com.ss.tk.oas.IListenerManager");
						data.writeStrongBinder(listener != null ? listener.asBinder() : null);
						remote.transact(5, data, reply, 0);
						reply.readException();
					} finally {
						reply.recycle();
						data.recycle();
					}

			}

			public void reportEvent(String event, long startTime, long duration, String param1, String param2) throws RemoteException {
					Parcel data = Parcel.obtain();
					Parcel reply = Parcel.obtain();
					try {
						data.writeInterfaceToken("com.ss.tk.oas.IListenerManager");
						data.writeString(event);
						data.writeLong(startTime);
						data.writeLong(duration);
						data.writeString(param1);
						data.writeString(param2);
						remote.transact(6, data, reply, 0);
						reply.readException();
					} finally {
						reply.recycle();
						data.recycle();
					}

			}

			public void registerStatusCallback(String type, StatusCallback callback) throws RemoteException {
					Parcel data = Parcel.obtain();
					Parcel reply = Parcel.obtain();
					try {
						data.writeInterfaceToken("com.ss.tk.oas.IListenerManager");
						data.writeString(type);
						data.writeStrongBinder(callback != null ? callback.asBinder() : null);
						remote.transact(7, data, reply, 0);
						reply.readException();
					} finally {
						reply.recycle();
						data.recycle();
					}

			}

			public void setPriority(String priority, int level) throws RemoteException {
					Parcel data = Parcel.obtain();
					Parcel reply = Parcel.obtain();
					try {
						data.writeInterfaceToken("com.ss.tk.oas.IListenerManager");
						data.writeString(priority);
						data.writeInt(level);
						remote.transact(8, data, reply, 0);
						reply.readException();
					} finally {
						reply.recycle();
						data.recycle();
					}

			}

			public void registerDataCallback(String type, DataCallback callback) throws RemoteException {

					Parcel data = Parcel.obtain();
					Parcel reply = Parcel.obtain();
					try {
						data.writeInterfaceToken("com.ss.tk.oas.IListenerManager");
						data.writeString(type);
						data.writeStrongBinder(callback != null ? callback.asBinder() : null);
						remote.transact(9, data, reply, 0);
						reply.readException();
					} finally {
						reply.recycle();
						data.recycle();
					}

			}

			public void setProperty(String key, String value) throws RemoteException {
					Parcel data = Parcel.obtain();
					Parcel reply = Parcel.obtain();
					try {
						data.writeInterfaceToken("com.ss.tk.oas.IListenerManager");
						data.writeString(key);
						data.writeString(value);
						remote.transact(10, data, reply, 0);
						reply.readException();
					} finally {
						reply.recycle();
						data.recycle();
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
