/*
 * Binder callback through which one process reports either a JSON result string with an int flag,
 * or an error message, to another. A sender wraps the peer's IBinder with Stub.asInterface and
 * calls onSuccess or onError. The Proxy writes the arguments into a Parcel and transacts with code
 * 1 or 2. The receiver's Stub.onTransact reads the arguments back in the same order and calls its
 * own implementation. A process-wide default implementation, set at most once, receives calls the
 * remote side leaves unhandled, and Default is an empty implementation.
 */
package com.ximalaya.ting.android.opensdk.player.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IXmCustomDataCallBack extends IInterface {
    void onSuccess(String jsonStr, int isSreachRequest) throws RemoteException;

    void onError(String msg) throws RemoteException;

    public static abstract class Stub extends Binder implements IXmCustomDataCallBack {
        private static final String DESCRIPTOR = "com.ximalaya.ting.android.opensdk.player.service.IXmCustomDataCallBack";
        /**
         * Codes 1 and 2 are what Proxy sends and onTransact switches on; renumbering only one side
         * would route calls to the wrong method or to super.onTransact.
         */
        static final int TRANSACTION_onSuccess = 1;
        static final int TRANSACTION_onError = 2;

        private static class Proxy implements IXmCustomDataCallBack {
            /**
             * Static and shared by every Proxy; written only through setDefaultImpl.
             */
            public static IXmCustomDataCallBack sDefaultImpl;
            private IBinder mRemote;

            Proxy(IBinder remote) {
                this.mRemote = remote;
            }

            public IBinder asBinder() {
                return this.mRemote;
            }

            public String getInterfaceDescriptor() {
                return "com.ximalaya.ting.android.opensdk.player.service.IXmCustomDataCallBack";
            }

            public void onSuccess(String jsonStr, int isSreachRequest) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    _data.writeInterfaceToken("com.ximalaya.ting.android.opensdk.player.service.IXmCustomDataCallBack");
                    _data.writeString(jsonStr);
                    _data.writeInt(isSreachRequest);
                    // Flags 0 makes this a blocking two-way call. A false return means the remote
                    // Binder did not handle the code, so the default implementation, if set,
                    // receives the call locally instead of a reply being read.
                    boolean _status = this.mRemote.transact(1, _data, _reply, 0);
                    if (!_status && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().onSuccess(jsonStr, isSreachRequest);
                        return;
                    }

                    // Rethrows here any exception the remote onTransact recorded in the reply.
                    _reply.readException();
                } finally {
                    // Parcels come from a shared pool, so both are recycled on every path,
                    // including the early return and thrown exceptions.
                    _reply.recycle();
                    _data.recycle();
                }

            }

            public void onError(String msg) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    _data.writeInterfaceToken("com.ximalaya.ting.android.opensdk.player.service.IXmCustomDataCallBack");
                    _data.writeString(msg);
                    boolean _status = this.mRemote.transact(2, _data, _reply, 0);
                    if (!_status && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().onError(msg);
                        return;
                    }

                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

            }
        }

        public Stub() {
            this.attachInterface(this, "com.ximalaya.ting.android.opensdk.player.service.IXmCustomDataCallBack");
        }

        /**
         * In the same process, queryLocalInterface returns the Stub itself, so calls reach it
         * directly with no marshaling; otherwise a Proxy wraps the remote binder. A null binder
         * gives null.
         */
        public static IXmCustomDataCallBack asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            } else {
                IInterface iin = obj.queryLocalInterface("com.ximalaya.ting.android.opensdk.player.service.IXmCustomDataCallBack");
                return iin != null && iin instanceof IXmCustomDataCallBack ? (IXmCustomDataCallBack) iin : new IXmCustomDataCallBack.Stub.Proxy(obj);
            }
        }

        public IBinder asBinder() {
            return this;
        }

        public static IXmCustomDataCallBack getDefaultImpl() {
            return Stub.Proxy.sDefaultImpl;
        }

        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            String descriptor = "com.ximalaya.ting.android.opensdk.player.service.IXmCustomDataCallBack";
            switch (code) {
                case 1:
                    // Throws unless the incoming token matches the descriptor written by the
                    // Proxy's writeInterfaceToken.
                    data.enforceInterface(descriptor);
                    String _arg0 = data.readString();
                    int _arg1 = data.readInt();
                    this.onSuccess(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                case 2:
                    data.enforceInterface(descriptor);
                    String _arg0_1 = data.readString();
                    this.onError(_arg0_1);
                    reply.writeNoException();
                    return true;
                // This is IBinder.INTERFACE_TRANSACTION, the code a caller uses to ask the binder
                // for its interface descriptor string.
                case 1598968902:
                    reply.writeString(descriptor);
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        /**
         * Can succeed only once. A null impl returns false and leaves the slot empty, and any call
         * after a non-null impl was stored throws IllegalStateException.
         */
        public static boolean setDefaultImpl(IXmCustomDataCallBack impl) {
            if (Stub.Proxy.sDefaultImpl != null) {
                throw new IllegalStateException("setDefaultImpl() called twice");
            }
            if (impl != null) {
                Stub.Proxy.sDefaultImpl = impl;
                return true;
            }

            return false;
        }
    }

    /**
     * No-op implementation whose asBinder returns null, so no Binder stands behind it.
     */
    class Default implements IXmCustomDataCallBack {
        @Override
        public void onSuccess(String jsonStr, int isSreachRequest) throws RemoteException {

        }

        @Override
        public void onError(String msg) throws RemoteException {

        }

        @Override
        public IBinder asBinder() {
            return null;
        }
    }
}
