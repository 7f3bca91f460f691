// Stand-in for the voice-assistant control SDK (xmcontrolapi: the AIDL contract shared with assistant apps such as
// XiaoAi; not served by any registry). Shaped like aidl output; transaction codes follow the declaration order here
// and must match the SDK's .aidl for real clients.
package com.ximalaya.ting.android.host.service.xmcontrolapi;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;

/**
 * What an assistant app can ask of the player once bound: verify itself (init), run actions
 * synchronously or with a reply callback, and listen to player state and events.
 */
public interface IXmControlApi extends IInterface {

    Bundle init() throws RemoteException;

    Bundle execute(String action, Bundle bundle) throws RemoteException;

    void executeAsync(String action, Bundle bundle, IXmApiCallback callback) throws RemoteException;

    void registerPlayStatueChangeListener(IXmPlayStatusChangeCallBack callBack) throws RemoteException;

    void unRegisterPlayStatuChangeListener(IXmPlayStatusChangeCallBack callBack) throws RemoteException;

    void registerEventListener(List<String> events, IXmEventChangCallBack callBack) throws RemoteException;

    void unregisterEventListener(List<String> events, IXmEventChangCallBack callBack) throws RemoteException;

    /** The service side: unpacks each call from its parcel and runs it on this object. */
    abstract class Stub extends Binder implements IXmControlApi {
        /**
         * Unlike the Stub the aidl tool generates, this one has no asInterface method and no Proxy
         * class, so it cannot turn a remote IXmControlApi binder into a callable interface; it
         * only unpacks and dispatches calls that arrive at this process.
         */
        private static final String DESCRIPTOR = "com.ximalaya.ting.android.host.service.xmcontrolapi.IXmControlApi";
        static final int TRANSACTION_init = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_execute = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_executeAsync = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_registerPlayStatueChangeListener = IBinder.FIRST_CALL_TRANSACTION + 3;
        static final int TRANSACTION_unRegisterPlayStatuChangeListener = IBinder.FIRST_CALL_TRANSACTION + 4;
        static final int TRANSACTION_registerEventListener = IBinder.FIRST_CALL_TRANSACTION + 5;
        static final int TRANSACTION_unregisterEventListener = IBinder.FIRST_CALL_TRANSACTION + 6;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_init: {
                    data.enforceInterface(DESCRIPTOR);
                    Bundle result = init();
                    reply.writeNoException();
                    writeBundle(reply, result);
                    return true;
                }
                case TRANSACTION_execute: {
                    data.enforceInterface(DESCRIPTOR);
                    String action = data.readString();
                    Bundle bundle = readBundle(data);
                    Bundle result = execute(action, bundle);
                    reply.writeNoException();
                    writeBundle(reply, result);
                    return true;
                }
                case TRANSACTION_executeAsync: {
                    data.enforceInterface(DESCRIPTOR);
                    String action = data.readString();
                    Bundle bundle = readBundle(data);
                    IXmApiCallback callback = IXmApiCallback.Stub.asInterface(data.readStrongBinder());
                    executeAsync(action, bundle, callback);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_registerPlayStatueChangeListener: {
                    data.enforceInterface(DESCRIPTOR);
                    registerPlayStatueChangeListener(IXmPlayStatusChangeCallBack.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_unRegisterPlayStatuChangeListener: {
                    data.enforceInterface(DESCRIPTOR);
                    unRegisterPlayStatuChangeListener(IXmPlayStatusChangeCallBack.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_registerEventListener: {
                    data.enforceInterface(DESCRIPTOR);
                    List<String> events = data.createStringArrayList();
                    registerEventListener(events, IXmEventChangCallBack.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_unregisterEventListener: {
                    data.enforceInterface(DESCRIPTOR);
                    List<String> events = data.createStringArrayList();
                    unregisterEventListener(events, IXmEventChangCallBack.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                }
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static Bundle readBundle(Parcel data) {
            return data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null;
        }

        private static void writeBundle(Parcel reply, Bundle bundle) {
            if (bundle != null) {
                reply.writeInt(1);
                bundle.writeToParcel(reply, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
            } else {
                reply.writeInt(0);
            }
        }
    }
}
