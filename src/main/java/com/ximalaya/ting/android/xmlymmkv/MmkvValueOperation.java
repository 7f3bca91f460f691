/*
 * Defines a Binder interface that delivers a ValueInfo to a listener and fetches a list of key
 * strings from it, within one process or across processes. Stub runs on the receiving side:
 * onTransact reads each incoming Parcel and calls the matching abstract method. asInterface gives
 * a caller either the local Stub itself or a Proxy that writes each call into a Parcel. Proxy and
 * Stub must agree on the descriptor token, the transaction codes and the field order in each
 * Parcel.
 */
package com.ximalaya.ting.android.xmlymmkv;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.ximalaya.ting.android.xmlymmkv.aidlbean.ValueInfo;

import java.util.List;

public interface MmkvValueOperation extends IInterface {
    /**
     * 通知值发生变化
     */
    void notifyValueChange(ValueInfo info) throws RemoteException;

    /**
     * 返回关心的key列表
     */
    List<String> getCaredKeys() throws RemoteException;

    abstract class Stub extends Binder implements MmkvValueOperation {
        private static final String DESCRIPTOR = "com." +
                "ximalaya.ting.android.xmlymmkv." +
                "MmkvValueOperation";
        /**
         * These two codes must match the cases in onTransact: notifyValueChange is
         * FIRST_CALL_TRANSACTION and getCaredKeys is the next one.
         */
        static final int TRANSACTION_notifyValueChange = (IBinder.FIRST_CALL_TRANSACTION);
        static final int TRANSACTION_getCaredKeys = (IBinder.FIRST_CALL_TRANSACTION + 1);


        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Returns the object itself, with no marshalling, when obj belongs to this process and
         * carries DESCRIPTOR; otherwise it wraps obj in a Proxy, and a null binder yields null.
         */
        public static MmkvValueOperation asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iIn = obj.queryLocalInterface(DESCRIPTOR);
            if (iIn != null && iIn instanceof MmkvValueOperation) {
                return (MmkvValueOperation) iIn;
            }
            return new Proxy(obj);
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_notifyValueChange:
                    data.enforceInterface(DESCRIPTOR);
                    ValueInfo _arg0;

                    // A leading int flag tells whether a ValueInfo follows: 0 means null, and any
                    // other value means its fields come next, as Proxy writes them.
                    if (data.readInt() != 0) {
                        _arg0 = ValueInfo.CREATOR.createFromParcel(data);
                    } else {
                        _arg0 = null;
                    }

                    this.notifyValueChange(_arg0);
                    reply.writeNoException();
                    return true;
                case TRANSACTION_getCaredKeys:
                    data.enforceInterface(DESCRIPTOR);
                    List<String> _result = this.getCaredKeys();
                    reply.writeNoException();
                    // The reply carries the no-exception header before the list, the order in
                    // which Proxy reads it back.
                    reply.writeStringList(_result);
                    return true;

            }

            // Unknown codes fall through to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        private static class Proxy implements MmkvValueOperation {

            private IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            /**
             * 写入接口标识和参数（先写入是否为空的标记），再通过transact发送给远端
             */
            @Override
            public void notifyValueChange(ValueInfo valueInfo) throws RemoteException {
                Parcel data = Parcel.obtain();  //请求数据
                Parcel _reply = Parcel.obtain();    //指定返回值对象
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    if (valueInfo != null) {
                        data.writeInt(1);
                        valueInfo.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    // Flags 0 makes this a blocking two-way call, so the caller waits until the
                    // remote notifyValueChange returns.
                    mRemote.transact(Stub.TRANSACTION_notifyValueChange, data, _reply, 0);
                    // Rethrows on this side any exception the remote side wrote into the reply
                    // header.
                    _reply.readException();
                } finally {
                    // Both Parcels are recycled in finally so they go back to the pool even when
                    // transact or readException throws.
                    _reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public List<String> getCaredKeys() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                List<String> _result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_getCaredKeys, data, _reply, 0);
                    _reply.readException();
                    _result = _reply.createStringArrayList();
                } finally {
                    _reply.recycle();
                    data.recycle();
                }
                return _result;
            }
        }
    }
}
