/*
 * Defines a Binder IPC contract for four sound-effect status callbacks, each taking a
 * SoundEffectInfo that may be null. A caller gets an object from asInterface: the local Stub when
 * in the same process, otherwise a Proxy. The Proxy writes the interface token, a presence flag
 * and the info into a Parcel, then calls transact. Stub.onTransact reads them in the same order
 * and calls the matching abstract method. A static default implementation, set once, takes the
 * call when transact returns false, and Default provides empty bodies.
 */
package com.ximalaya.ting.android.opensdk.player.manager;

public interface ISoundEffectStatusDispatcher extends android.os.IInterface {
    /**
     * Local-side IPC implementation stub class.
     */
    public static abstract class Stub extends android.os.Binder implements ISoundEffectStatusDispatcher {
        /**
         * Written as the interface token by the proxy and checked by enforceInterface in
         * onTransact, so both sides must use the same string.
         */
        private static final java.lang.String DESCRIPTOR = "com.ximalaya.ting.android.opensdk.player.manager.ISoundEffectStatusDispatcher";

        /**
         * Construct the stub at attach it to the interface.
         */
        public Stub() {
            // attachInterface makes queryLocalInterface with DESCRIPTOR return this object, which
            // lets asInterface skip the proxy in the same process.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an com.ximalaya.ting.android.opensdk.player.manager.ISoundEffectStatusDispatcher interface,
         * generating a proxy if needed.
         */
        public static ISoundEffectStatusDispatcher asInterface(android.os.IBinder obj) {
            // A null binder gives a null interface, not a proxy.
            if ((obj == null)) {
                return null;
            }
            // A binder in the same process returns the Stub itself, so calls are direct method
            // calls with no parcelling; a remote binder is wrapped in a new Proxy.
            android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof ISoundEffectStatusDispatcher))) {
                return ((ISoundEffectStatusDispatcher) iin);
            }
            return new ISoundEffectStatusDispatcher.Stub.Proxy(obj);
        }

        @Override
        public android.os.IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException {
            // INTERFACE_TRANSACTION answers with the descriptor; codes not listed go to Binder's
            // own onTransact.
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_onEffectStart: {
                    data.enforceInterface(DESCRIPTOR);
                    com.ximalaya.ting.android.opensdk.model.soundEffect.SoundEffectInfo _arg0;
                    // The int flag is read first: 0 means the sender passed null, any other value
                    // means a SoundEffectInfo follows. This must mirror the write order in the
                    // Proxy.
                    if ((0 != data.readInt())) {
                        _arg0 = com.ximalaya.ting.android.opensdk.model.soundEffect.SoundEffectInfo.CREATOR.createFromParcel(data);
                    } else {
                        _arg0 = null;
                    }
                    this.onEffectStart(_arg0);
                    // Writes the no-exception marker that the proxy's readException expects in the
                    // reply.
                    reply.writeNoException();
                    return true;
                }
                // Same parcel layout and null rule as onEffectStart, with only the target method
                // changed.
                case TRANSACTION_onEffectEnd: {
                    data.enforceInterface(DESCRIPTOR);
                    com.ximalaya.ting.android.opensdk.model.soundEffect.SoundEffectInfo _arg0;
                    if ((0 != data.readInt())) {
                        _arg0 = com.ximalaya.ting.android.opensdk.model.soundEffect.SoundEffectInfo.CREATOR.createFromParcel(data);
                    } else {
                        _arg0 = null;
                    }
                    this.onEffectEnd(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onEffectError: {
                    data.enforceInterface(DESCRIPTOR);
                    com.ximalaya.ting.android.opensdk.model.soundEffect.SoundEffectInfo _arg0;
                    if ((0 != data.readInt())) {
                        _arg0 = com.ximalaya.ting.android.opensdk.model.soundEffect.SoundEffectInfo.CREATOR.createFromParcel(data);
                    } else {
                        _arg0 = null;
                    }
                    this.onEffectError(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onMangerInPlayerInitialed: {
                    data.enforceInterface(DESCRIPTOR);
                    com.ximalaya.ting.android.opensdk.model.soundEffect.SoundEffectInfo _arg0;
                    if ((0 != data.readInt())) {
                        _arg0 = com.ximalaya.ting.android.opensdk.model.soundEffect.SoundEffectInfo.CREATOR.createFromParcel(data);
                    } else {
                        _arg0 = null;
                    }
                    this.onMangerInPlayerInitialed(_arg0);
                    reply.writeNoException();
                    return true;
                }
            }
            return super.onTransact(code, data, reply, flags);
        }

        /**
         * Client-side wrapper that turns each interface call into one transact on the remote
         * binder.
         */
        private static class Proxy implements ISoundEffectStatusDispatcher {
            private android.os.IBinder mRemote;

            Proxy(android.os.IBinder remote) {
                mRemote = remote;
            }

            @Override
            public android.os.IBinder asBinder() {
                // Returns the wrapped remote binder, not this wrapper.
                return mRemote;
            }

            public java.lang.String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public void onEffectStart(com.ximalaya.ting.android.opensdk.model.soundEffect.SoundEffectInfo info) throws android.os.RemoteException {
                // Both Parcels come from Android's pool and are recycled in finally, even when
                // transact throws.
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    // The token comes first so that the receiver's enforceInterface accepts the
                    // call.
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if ((info != null)) {
                        _data.writeInt(1);
                        info.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    // Flags 0 makes a blocking call that waits for the reply. If transact returns
                    // false and a default implementation is set, the call goes to it instead and
                    // the reply is not read.
                    boolean _status = mRemote.transact(Stub.TRANSACTION_onEffectStart, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().onEffectStart(info);
                        return;
                    }
                    // Throws again on this side any exception that the remote side recorded in the
                    // reply.
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onEffectEnd(com.ximalaya.ting.android.opensdk.model.soundEffect.SoundEffectInfo info) throws android.os.RemoteException {
                // Same sequence as onEffectStart with TRANSACTION_onEffectEnd.
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if ((info != null)) {
                        _data.writeInt(1);
                        info.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    boolean _status = mRemote.transact(Stub.TRANSACTION_onEffectEnd, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().onEffectEnd(info);
                        return;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onEffectError(com.ximalaya.ting.android.opensdk.model.soundEffect.SoundEffectInfo info) throws android.os.RemoteException {
                // Same sequence as onEffectStart with TRANSACTION_onEffectError.
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if ((info != null)) {
                        _data.writeInt(1);
                        info.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    boolean _status = mRemote.transact(Stub.TRANSACTION_onEffectError, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().onEffectError(info);
                        return;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onMangerInPlayerInitialed(com.ximalaya.ting.android.opensdk.model.soundEffect.SoundEffectInfo info) throws android.os.RemoteException {
                // Same sequence as onEffectStart with TRANSACTION_onMangerInPlayerInitialed.
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if ((info != null)) {
                        _data.writeInt(1);
                        info.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    boolean _status = mRemote.transact(Stub.TRANSACTION_onMangerInPlayerInitialed, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().onMangerInPlayerInitialed(info);
                        return;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Static, so one fallback is shared by every proxy in the process.
             */
            public static ISoundEffectStatusDispatcher sDefaultImpl;
        }

        /**
         * Codes run in a row from FIRST_CALL_TRANSACTION. Sender and receiver must agree on them,
         * so reordering these changes what each call means on the wire.
         */
        static final int TRANSACTION_onEffectStart = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
        static final int TRANSACTION_onEffectEnd = (android.os.IBinder.FIRST_CALL_TRANSACTION + 1);
        static final int TRANSACTION_onEffectError = (android.os.IBinder.FIRST_CALL_TRANSACTION + 2);
        static final int TRANSACTION_onMangerInPlayerInitialed = (android.os.IBinder.FIRST_CALL_TRANSACTION + 3);

        /**
         * Allowed only once: any call after a default is set throws IllegalStateException, even
         * with null. A null argument before that returns false and sets nothing.
         */
        public static boolean setDefaultImpl(ISoundEffectStatusDispatcher impl) {
            if (Stub.Proxy.sDefaultImpl != null) {
                throw new IllegalStateException("setDefaultImpl() called twice");
            } else if (impl != null) {
                Stub.Proxy.sDefaultImpl = impl;
                return true;
            }
            return false;
        }

        /**
         * Returns null until setDefaultImpl has stored a value.
         */
        public static ISoundEffectStatusDispatcher getDefaultImpl() {
            return Stub.Proxy.sDefaultImpl;
        }
    }

    public void onEffectStart(com.ximalaya.ting.android.opensdk.model.soundEffect.SoundEffectInfo info) throws android.os.RemoteException;

    public void onEffectEnd(com.ximalaya.ting.android.opensdk.model.soundEffect.SoundEffectInfo info) throws android.os.RemoteException;

    public void onEffectError(com.ximalaya.ting.android.opensdk.model.soundEffect.SoundEffectInfo info) throws android.os.RemoteException;

    public void onMangerInPlayerInitialed(com.ximalaya.ting.android.opensdk.model.soundEffect.SoundEffectInfo info) throws android.os.RemoteException;

    /**
     * Empty implementation whose callbacks do nothing.
     */
    class Default implements ISoundEffectStatusDispatcher {
        @Override
        public void onEffectStart(com.ximalaya.ting.android.opensdk.model.soundEffect.SoundEffectInfo info) throws android.os.RemoteException {
        }

        @Override
        public void onEffectEnd(com.ximalaya.ting.android.opensdk.model.soundEffect.SoundEffectInfo info) throws android.os.RemoteException {
        }

        @Override
        public void onEffectError(com.ximalaya.ting.android.opensdk.model.soundEffect.SoundEffectInfo info) throws android.os.RemoteException {
        }

        @Override
        public void onMangerInPlayerInitialed(com.ximalaya.ting.android.opensdk.model.soundEffect.SoundEffectInfo info) throws android.os.RemoteException {
        }

        @Override
        public android.os.IBinder asBinder() {
            // Returns no binder, so this object has nothing to hand to another process.
            return null;
        }
    }
}
