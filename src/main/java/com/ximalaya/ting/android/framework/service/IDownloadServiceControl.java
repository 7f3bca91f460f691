/*
 * Binder IPC interface with a single call, downloadPrecent, which takes a track id string and
 * returns an int. Stub is the receiving side. Its onTransact checks the interface token, reads the
 * id, calls the subclass's downloadPrecent and writes the int back. asInterface returns the local
 * object when caller and service share a process. Otherwise it wraps the binder in Proxy, which
 * writes the same token and id and reads the reply. A default implementation can be registered
 * once per process, and Proxy uses it when transact reports failure.
 */
package com.ximalaya.ting.android.framework.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IDownloadServiceControl extends IInterface {
/** Default implementation for IDownloadServiceControl. */
public static class Default implements IDownloadServiceControl {
    @Override
    public int downloadPrecent(String trackId) throws RemoteException {
        return 0;
    }

    @Override
    public IBinder asBinder() {
        return null;
    }
}

/** Local-side IPC implementation stub class. */
public static abstract class Stub extends Binder implements IDownloadServiceControl {
/**
 * Both sides depend on this string. Proxy writes it as the interface token, and onTransact
 * enforces it.
 */
private static final String DESCRIPTOR = "com.ximalaya.ting.android.framework.service.IDownloadServiceControl";
/** Construct the stub at attach it to the interface. */
public Stub() {
this.attachInterface(this, DESCRIPTOR);
}

/**
 * Cast an IBinder object into an com.ximalaya.ting.android.framework.service.IDownloadServiceControl interface,
 * generating a proxy if needed.
 */
public static IDownloadServiceControl asInterface(IBinder obj) {
    if ((obj == null)) {
        return null;
    }
    // The local interface is found only when the binder lives in this process, and then calls skip
    // parceling.
    IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
    if (((iin != null) && (iin instanceof IDownloadServiceControl))) {
        return ((IDownloadServiceControl) iin);
    }
    return new Proxy(obj);
}

@Override
public IBinder asBinder() {
    return this;
}

@Override
public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
    switch (code) {
        // This is the system's interface query, answered with the descriptor.
        case INTERFACE_TRANSACTION: {
            reply.writeString(DESCRIPTOR);
            return true;
        }
        case TRANSACTION_downloadPrecent: {
            // A token that does not match the descriptor makes enforceInterface throw
            // SecurityException.
            data.enforceInterface(DESCRIPTOR);
            String _arg0;
            _arg0 = data.readString();
            int _result = this.downloadPrecent(_arg0);
            // The reply begins with the no-exception marker, so that Proxy's readException passes
            // before readInt reads the result.
            reply.writeNoException();
            reply.writeInt(_result);
            return true;
        }
        default: {
            return super.onTransact(code, data, reply, flags);
        }
    }
}

private static class Proxy implements IDownloadServiceControl {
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

    @Override
    public int downloadPrecent(String trackId) throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        int _result;
        try {
            _data.writeInterfaceToken(DESCRIPTOR);
            _data.writeString(trackId);
            boolean _status = mRemote.transact(Stub.TRANSACTION_downloadPrecent, _data, _reply, 0);
            // When transact returns false and a default implementation is set, the call is
            // answered locally by that default instead of by the reply.
            if (!_status && getDefaultImpl() != null) {
                return getDefaultImpl().downloadPrecent(trackId);
            }
            _reply.readException();
            _result = _reply.readInt();
        }
        finally {
            // Both parcels are recycled in finally, so they go back to the pool even when a
            // RemoteException is thrown.
            _reply.recycle();
            _data.recycle();
        }
        return _result;
    }

    public static IDownloadServiceControl sDefaultImpl;
}

/**
 * This is the first user transaction code. Stub and Proxy must use the same value.
 */
static final int TRANSACTION_downloadPrecent = (IBinder.FIRST_CALL_TRANSACTION + 0);

public static boolean setDefaultImpl(IDownloadServiceControl impl) {
    // Only one user of this interface can use this function
    // at a time. This is a heuristic to detect if two different
    // users in the same process use this function.
    if (Stub.Proxy.sDefaultImpl != null) {
        // A second call throws even when it passes the same implementation again.
        throw new IllegalStateException("setDefaultImpl() called twice");
    }
    // A null implementation is refused with false and leaves no default set.
    if (impl != null) {
        Stub.Proxy.sDefaultImpl = impl;
        return true;
    }
    return false;
}

public static IDownloadServiceControl getDefaultImpl() {
    return Stub.Proxy.sDefaultImpl;
}
}

public int downloadPrecent(String trackId) throws RemoteException;
}
