// Stand-in for the Huawei elder-care AIDL interface (com.huawei.common.eldercare): not served by any registry. This is
// the usual AIDL client side (descriptor = interface name, first method = first transaction), so a call reaches
// the Huawei service when the device has one.
package com.huawei.common.eldercare;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IElderCareAssociationCallback extends IInterface {
    void notifyElderCardAppState(String packageName, boolean isOpen) throws RemoteException;

    abstract class Stub extends Binder implements IElderCareAssociationCallback {
        private static final String DESCRIPTOR = "com.huawei.common.eldercare.IElderCareAssociationCallback";
        static final int TRANSACTION_notifyElderCardAppState = IBinder.FIRST_CALL_TRANSACTION;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IElderCareAssociationCallback asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            if (local instanceof IElderCareAssociationCallback) {
                return (IElderCareAssociationCallback) local;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code == INTERFACE_TRANSACTION) {
                reply.writeString(DESCRIPTOR);
                return true;
            }
            if (code == TRANSACTION_notifyElderCardAppState) {
                data.enforceInterface(DESCRIPTOR);
                notifyElderCardAppState(data.readString(), data.readInt() != 0);
                reply.writeNoException();
                return true;
            }
            return super.onTransact(code, data, reply, flags);
        }

        private static final class Proxy implements IElderCareAssociationCallback {
            private final IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            @Override
            public void notifyElderCardAppState(String packageName, boolean isOpen) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(packageName);
                    data.writeInt(isOpen ? 1 : 0);
                    mRemote.transact(TRANSACTION_notifyElderCardAppState, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
