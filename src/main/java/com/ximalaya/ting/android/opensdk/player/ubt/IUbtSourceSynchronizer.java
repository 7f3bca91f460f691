/*
 * Binder contract for pushing source changes and trace records from one process to another,
 * written as an Android AIDL-style interface. The receiving side subclasses Stub, whose onTransact
 * checks the interface token, unpacks the arguments in the order Proxy wrote them and calls the
 * subclass. The calling side gets a Proxy from asInterface, which packs the arguments into a
 * Parcel and blocks until the remote side replies. If the remote side reports a transaction as
 * unhandled and a default implementation was set, Proxy passes the call to that default instead.
 */
package com.ximalaya.ting.android.opensdk.player.ubt;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IUbtSourceSynchronizer extends android.os.IInterface {
    void onUbtSourceChanged(String type, String ubtSource, boolean isSync) throws android.os.RemoteException;

    void sendTrace(TraceModel model)throws android.os.RemoteException;

    abstract class Stub extends android.os.Binder implements IUbtSourceSynchronizer {
        /**
         * Interface token that Proxy writes and enforceInterface checks. Both sides must use the
         * same string, or the receiving side rejects the transaction.
         */
        private static final java.lang.String DESCRIPTOR = "com.ximalaya.ting.android.opensdk.player.ubt.IUbtSourceSynchronizer";

        public Stub() {
            // Registers this object under DESCRIPTOR, so that asInterface can hand back the object
            // itself when caller and receiver share a process.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Returns null for a null binder and the local Stub when the binder belongs to this
         * process. Otherwise it returns a new Proxy that marshals each call.
         */
        public static IUbtSourceSynchronizer asInterface(android.os.IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof IUbtSourceSynchronizer))) {
                return (IUbtSourceSynchronizer) iin;
            }
            return new Proxy(obj);
        }

        @Override
        public android.os.IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException {
            switch (code) {
                // Answers the framework's descriptor query, which tells a caller which interface
                // this binder implements.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_onUbtSourceChanged: {
                    // The reads must follow Proxy's write order exactly: type, then ubtSource,
                    // then the flag sent as an int, where any nonzero value means true.
                    data.enforceInterface(DESCRIPTOR);
                    java.lang.String _arg0;
                    _arg0 = data.readString();
                    java.lang.String _arg1;
                    _arg1 = data.readString();
                    boolean _arg2;
                    _arg2 = (0 != data.readInt());
                    onUbtSourceChanged(_arg0, _arg1, _arg2);
                    // Writes the no-exception header that Proxy's readException expects to find in
                    // the reply.
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_sendTrace: {
                    data.enforceInterface(DESCRIPTOR);
                    TraceModel _arg0;
                    // A leading int marks presence: 0 means the caller sent null. Otherwise the
                    // TraceModel fields follow and CREATOR rebuilds the object from them.
                    if ((0 != data.readInt())) {
                        _arg0 = TraceModel.CREATOR.createFromParcel(data);
                    } else {
                        _arg0 = null;
                    }
                    sendTrace(_arg0);
                    reply.writeNoException();
                    return true;
                }
                default: {
                    // Unknown codes go to the Binder base class, which returns false for codes it
                    // does not handle. Proxy then falls back to its default implementation.
                    return super.onTransact(code, data, reply, flags);
                }
            }
        }

        /**
         * Both codes are offsets from FIRST_CALL_TRANSACTION. Stub and Proxy must map each method
         * to the same value, so reordering these constants breaks calls between the two sides.
         */
        static final int TRANSACTION_onUbtSourceChanged = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
        static final int TRANSACTION_sendTrace = (android.os.IBinder.FIRST_CALL_TRANSACTION + 1);

        private static class Proxy implements IUbtSourceSynchronizer {
            private android.os.IBinder mRemote;

            /**
             * Process-wide fallback used when transact returns false. It can be set only once,
             * through setDefaultImpl.
             */
            public static IUbtSourceSynchronizer sDefaultImpl;

            Proxy(android.os.IBinder remote) {
                mRemote = remote;
            }

            @Override
            public android.os.IBinder asBinder() {
                return mRemote;
            }

            public java.lang.String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public void onUbtSourceChanged(java.lang.String type, java.lang.String ubtSource, boolean isSync) throws android.os.RemoteException {
                // Both Parcels come from the pool and are recycled in finally, so they are
                // returned even when transact or readException throws.
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(type);
                    _data.writeString(ubtSource);
                    _data.writeInt(((isSync) ? (1) : (0)));
                    // Passing flags 0 makes the call synchronous: the calling thread waits for the
                    // remote reply.
                    boolean _status = mRemote.transact(Stub.TRANSACTION_onUbtSourceChanged, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().onUbtSourceChanged(type, ubtSource, isSync);
                        return;
                    }
                    // Rethrows here any exception that the remote side recorded in the reply.
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void sendTrace(TraceModel trace) throws android.os.RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Writes the same presence int that Stub reads, so a null trace arrives on the
                    // other side as null.
                    if ((trace != null)) {
                        _data.writeInt(1);
                        trace.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    boolean _status = mRemote.transact(Stub.TRANSACTION_sendTrace, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().sendTrace(trace);
                        return;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }

        /**
         * Throws IllegalStateException if a default is already set. A null impl is ignored and
         * returns false, which leaves the slot free for a later call.
         */
        public static boolean setDefaultImpl(IUbtSourceSynchronizer impl) {
            if (Proxy.sDefaultImpl != null) {
                throw new IllegalStateException("setDefaultImpl() called twice");
            }
            if ((impl != null)) {
                Proxy.sDefaultImpl = impl;
                return true;
            }
            return false;
        }

        public static IUbtSourceSynchronizer getDefaultImpl() {
            return Proxy.sDefaultImpl;
        }
    }

    /**
     * No-op implementation: both calls do nothing and asBinder returns null.
     */
    class Default implements IUbtSourceSynchronizer {

        @Override
        public void onUbtSourceChanged(String type, String ubtSource, boolean isSync) throws RemoteException {

        }

        @Override
        public void sendTrace(TraceModel model) throws RemoteException {

        }

        @Override
        public IBinder asBinder() {
            return null;
        }
    }
}
