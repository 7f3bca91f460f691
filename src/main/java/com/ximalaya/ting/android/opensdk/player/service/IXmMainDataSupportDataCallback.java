/*
 * Binder callback that carries, between processes, either a JSON result with an int request type
 * and a long key, or an error message with a long key. Stub.asInterface gives the sender either
 * the local Stub or a Proxy. The Proxy marshals the arguments and transacts with code 1 for
 * onSuccess or code 2 for onError, and Stub.onTransact on the receiving side unmarshals them and
 * calls the subclass's methods. Both callbacks carry randomkey, which this code passes through
 * unchanged. A default implementation, settable once per process, takes calls the remote binder
 * reports as unhandled.
 */
package com.ximalaya.ting.android.opensdk.player.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IXmMainDataSupportDataCallback extends IInterface {
    void onSuccess(String jsonStr, int requestType, long randomkey) throws RemoteException;

    void onError(String msg, long randomkey) throws RemoteException;

    public static abstract class Stub extends Binder implements IXmMainDataSupportDataCallback {
        private static final String DESCRIPTOR = "com.ximalaya.ting.android.opensdk.player.service.IXmMainDataSupportDataCallback";
        /**
         * Codes 1 and 2 must agree between the Proxy's transact calls and the cases in onTransact.
         */
        static final int TRANSACTION_onSuccess = 1;
        static final int TRANSACTION_onError = 2;

        private static class Proxy implements IXmMainDataSupportDataCallback {
            /**
             * Static slot shared by all proxies of this interface; filled only by setDefaultImpl.
             */
            public static IXmMainDataSupportDataCallback sDefaultImpl;
            private IBinder mRemote;

            Proxy(IBinder remote) {
                this.mRemote = remote;
            }

            public IBinder asBinder() {
                return this.mRemote;
            }

            public String getInterfaceDescriptor() {
                return "com.ximalaya.ting.android.opensdk.player.service.IXmMainDataSupportDataCallback";
            }

            public void onSuccess(String jsonStr, int requestType, long randomkey) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    _data.writeInterfaceToken("com.ximalaya.ting.android.opensdk.player.service.IXmMainDataSupportDataCallback");
                    // The write order (string, int, long) must match the read order in onTransact
                    // case 1; changing one side alone would make the receiver decode the wrong
                    // values.
                    _data.writeString(jsonStr);
                    _data.writeInt(requestType);
                    _data.writeLong(randomkey);
                    // Blocking call (flags 0). A false return means the code went unhandled
                    // remotely, and the default implementation, if present, gets the call instead.
                    boolean _status = this.mRemote.transact(1, _data, _reply, 0);
                    if (!_status && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().onSuccess(jsonStr, requestType, randomkey);
                        return;
                    }

                    // Rethrows any exception the remote side wrote with its reply.
                    _reply.readException();
                } finally {
                    // Both pooled Parcels are returned on every exit, including the early return.
                    _reply.recycle();
                    _data.recycle();
                }

            }

            public void onError(String msg, long randomkey) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    _data.writeInterfaceToken("com.ximalaya.ting.android.opensdk.player.service.IXmMainDataSupportDataCallback");
                    // onError writes the string and then the long, matching the two reads in
                    // onTransact case 2.
                    _data.writeString(msg);
                    _data.writeLong(randomkey);
                    boolean _status = this.mRemote.transact(2, _data, _reply, 0);
                    if (!_status && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().onError(msg, randomkey);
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
            this.attachInterface(this, "com.ximalaya.ting.android.opensdk.player.service.IXmMainDataSupportDataCallback");
        }

        /**
         * Returns the local Stub when the binder lives in this process, otherwise a new Proxy
         * around it; a null binder returns null.
         */
        public static IXmMainDataSupportDataCallback asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            } else {
                IInterface iin = obj.queryLocalInterface("com.ximalaya.ting.android.opensdk.player.service.IXmMainDataSupportDataCallback");
                return iin != null && iin instanceof IXmMainDataSupportDataCallback ? (IXmMainDataSupportDataCallback) iin : new IXmMainDataSupportDataCallback.Stub.Proxy(obj);
            }
        }

        public IBinder asBinder() {
            return this;
        }

        public static IXmMainDataSupportDataCallback getDefaultImpl() {
            return Stub.Proxy.sDefaultImpl;
        }

        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case 1:
                    // Rejects the transaction with an exception if the interface token in the
                    // Parcel differs from this descriptor.
                    data.enforceInterface("com.ximalaya.ting.android.opensdk.player.service.IXmMainDataSupportDataCallback");
                    String _arg0 = data.readString();
                    int _arg1 = data.readInt();
                    long _arg2 = data.readLong();
                    this.onSuccess(_arg0, _arg1, _arg2);
                    reply.writeNoException();
                    return true;
                case 2:
                    data.enforceInterface("com.ximalaya.ting.android.opensdk.player.service.IXmMainDataSupportDataCallback");
                    String _arg0_1 = data.readString();
                    long _arg1_1 = data.readLong();
                    this.onError(_arg0_1, _arg1_1);
                    reply.writeNoException();
                    return true;
                // IBinder.INTERFACE_TRANSACTION: replies with the descriptor string so callers can
                // identify the interface.
                case 1598968902:
                    reply.writeString("com.ximalaya.ting.android.opensdk.player.service.IXmMainDataSupportDataCallback");
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        /**
         * The first non-null impl is stored and returns true. A null impl returns false and leaves
         * the slot empty, and any call once the slot is filled throws IllegalStateException.
         */
        public static boolean setDefaultImpl(IXmMainDataSupportDataCallback impl) {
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
     * Empty implementation; asBinder returns null, so it is usable only in process.
     */
    class Default implements IXmMainDataSupportDataCallback {
        @Override
        public void onSuccess(String jsonStr, int requestType, long randomkey) throws RemoteException {

        }

        @Override
        public void onError(String msg, long randomkey) throws RemoteException {

        }

        @Override
        public IBinder asBinder() {
            return null;
        }
    }
}
