/*
 * Defines the Binder callback interface that delivers reward ad events, with seven methods on
 * transaction codes 1 to 7. RewardAdInteractionListenerStub.asInterface returns the local object
 * for a same-process binder and otherwise a proxy. The proxy sends each event as a synchronous
 * transaction, and the stub's onTransact checks the interface token and calls the matching method.
 * Six events carry no payload beyond the token. onRewardVerify also carries a flag, an amount and
 * a name, written and read in that order.
 */
package com.ss.tk.oas;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface RewardAdInteractionListener extends IInterface {
	/**
	 * The receiving side extends this and implements the seven callbacks. ListenerManager's stub
	 * turns incoming binders into this type with asInterface.
	 */
	abstract class RewardAdInteractionListenerStub extends Binder implements RewardAdInteractionListener {
		public RewardAdInteractionListenerStub() {
			attachInterface(this, "com.ss.tk.oas.IRewardAdInteractionListener");
		}
		/**
		 * Null in gives null out. A binder registered here under the descriptor comes back as the
		 * same object, and any other binder is wrapped in a proxy.
		 */
		public static RewardAdInteractionListener asInterface(IBinder binder) {
			if (binder == null) {
				return null;
			} else {
				IInterface iInterface = binder.queryLocalInterface("com.ss.tk.oas.IRewardAdInteractionListener");
				if (iInterface instanceof RewardAdInteractionListener) {
					return (RewardAdInteractionListener) iInterface;
				} else {
					return new RewardAdInteractionListenerProxy(binder);
				}
			}
		}
		@Override
		public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
			if (code != IBinder.INTERFACE_TRANSACTION) {
				switch (code) {
					default:
						return super.onTransact(code, data, reply, flags);
					// Events without a payload still verify the token, because the proxy writes
					// one for every call.
					case 1:
						data.enforceInterface("com.ss.tk.oas.IRewardAdInteractionListener");
						onAdShow();
						reply.writeNoException();
						return true;
					case 2:
						data.enforceInterface("com.ss.tk.oas.IRewardAdInteractionListener");
						onAdClick();
						reply.writeNoException();
						return true;
					case 3:
						data.enforceInterface("com.ss.tk.oas.IRewardAdInteractionListener");
						onAdClose();
						reply.writeNoException();
						return true;
					case 4:
						data.enforceInterface("com.ss.tk.oas.IRewardAdInteractionListener");
						onVideoStart();
						reply.writeNoException();
						return true;
					case 5:
						data.enforceInterface("com.ss.tk.oas.IRewardAdInteractionListener");
						onVideoComplete();
						reply.writeNoException();
						return true;
					case 6:
						data.enforceInterface("com.ss.tk.oas.IRewardAdInteractionListener");
						// Reads the flag, amount and name in the order onRewardVerify writes them.
						// The flag is an int where any non-zero value means true; for instance,
						// verified true, amount 10, name "coin" travels as 1, 10, "coin".
						onRewardVerify(data.readInt() != 0, data.readInt(), data.readString());
						reply.writeNoException();
						return true;
					case 7:
						data.enforceInterface("com.ss.tk.oas.IRewardAdInteractionListener");
						onRewardArrived();
						reply.writeNoException();
						return true;
				}
			} else {
				// Answers the descriptor request so the peer can identify this interface.
				reply.writeString("com.ss.tk.oas.IRewardAdInteractionListener");
				return true;
			}
		}
		@Override
		public IBinder asBinder() {
			return this;
		}
		/**
		 * Used for listeners that live in another process. Each call blocks until that process has
		 * run the callback and written its reply.
		 */
		private static class RewardAdInteractionListenerProxy implements RewardAdInteractionListener {
			private IBinder remote;
			RewardAdInteractionListenerProxy(IBinder binder) {
				remote = binder;
			}
			@Override
			public IBinder asBinder() {
				return remote;
			}

			public void onAdShow() throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken("com.ss.tk.oas.IRewardAdInteractionListener");
					// Code 1 must stay paired with case 1 in onTransact. Renumbering one side
					// without the other sends the event to a different callback.
					remote.transact(1, data, reply, 0);
					reply.readException();
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			public void onAdClick() throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken("com.ss.tk.oas.IRewardAdInteractionListener");
					remote.transact(2, data, reply, 0);
					reply.readException();
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			public void onAdClose() throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken("com.ss.tk.oas.IRewardAdInteractionListener");
					remote.transact(3, data, reply, 0);
					reply.readException();
				} finally {
					reply.recycle();
					data.recycle();
				}

			}

			public void onVideoStart() throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken("com.ss.tk.oas.IRewardAdInteractionListener");
					remote.transact(4, data, reply, 0);
					reply.readException();
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			public void onVideoComplete() throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken("com.ss.tk.oas.IRewardAdInteractionListener");
					remote.transact(5, data, reply, 0);
					reply.readException();
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			public void onRewardVerify(boolean verified, int rewardAmount, String rewardName) throws RemoteException {
					Parcel data = Parcel.obtain();
					Parcel reply = Parcel.obtain();
					try {
						data.writeInterfaceToken("com.ss.tk.oas.IRewardAdInteractionListener");
						// true becomes 1 and false becomes 0, matching the != 0 test on the
						// receiving side.
						data.writeInt(verified ? 1 : 0);
						data.writeInt(rewardAmount);
						data.writeString(rewardName);
						remote.transact(6, data, reply, 0);
						reply.readException();
					} finally {
						reply.recycle();
						data.recycle();
					}
			}

			public void onRewardArrived() throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken("com.ss.tk.oas.IRewardAdInteractionListener");
					remote.transact(7, data, reply, 0);
					// readException rethrows an exception raised by the remote callback, so the
					// caller sees its failure as a local exception.
					reply.readException();
				} finally {
					reply.recycle();
					data.recycle();
				}
			}
		}

	}
	void onAdShow() throws RemoteException;

	void onAdClick() throws RemoteException;

	void onAdClose() throws RemoteException;

	void onVideoStart() throws RemoteException;

	void onVideoComplete() throws RemoteException;

	void onRewardVerify(boolean verified, int rewardAmount, String rewardName) throws RemoteException;

	void onRewardArrived() throws RemoteException;
}
