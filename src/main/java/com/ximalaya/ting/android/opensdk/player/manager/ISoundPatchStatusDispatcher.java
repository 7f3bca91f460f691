/*
 * Delivers sound-patch (intro ad) and commercial audio status events across processes through a
 * Binder interface written in the shape of an AIDL-generated one. A caller holding an IBinder
 * turns it into this interface with Stub.asInterface. In another process that yields a Proxy,
 * which flattens each call's arguments into a Parcel and sends them under a transaction code. The
 * receiving Stub's onTransact reads the arguments back in the same order and calls the matching
 * abstract method. The Default class and the static default implementation give a local fallback
 * when the remote side does not handle a code, and the descriptor, codes and argument order must
 * match on both ends.
 */
package com.ximalaya.ting.android.opensdk.player.manager;

import android.os.RemoteException;

import com.ximalaya.ting.android.opensdk.model.ad.SoundPatchInfo;

/**
 * 片头广播状态变更
 */
public interface ISoundPatchStatusDispatcher extends android.os.IInterface {
    /**
     * Default implementation for ISoundPatchStatusDispatcher.
     */
    class Default implements ISoundPatchStatusDispatcher {
        /**
         * 开始播放片头广告后的回调
         */
        @Override
        public void onSoundPatchStartPlaySoundPatch(SoundPatchInfo soundPatchInfo) throws RemoteException {
        }

        /**
         * 片头广告播放完成后的回调
         */
        @Override
        public void onSoundPatchCompletePlaySoundPatch(SoundPatchInfo soundPatchInfo) throws RemoteException {
        }

        /**
         * 片头广告播放失败
         */
        @Override
        public void onSoundPatchError(SoundPatchInfo soundPatchInfo, int preOrNextAds, int errorCode) throws RemoteException {
        }

        /**
         * 营销音频状态变更
         */
        @Override
        public void onCommercialSoundPatchStatusChange(int status) throws RemoteException {
        }

        /**
         * 需要重新注册营销音频广告
         */
        @Override
        public void onCommercialSoundPatchNeedReRegister() throws RemoteException {
        }

        /**
         * Default is not backed by a Binder, so asBinder returns null; it only serves as a no-op
         * handler, for instance one passed to setDefaultImpl.
         */
        @Override
        public android.os.IBinder asBinder() {
            return null;
        }
    }

    /**
     * 开始播放片头广告后的回调
     */
    void onSoundPatchStartPlaySoundPatch(SoundPatchInfo soundPatchInfo) throws RemoteException;

    /**
     * 片头广告播放完成后的回调
     */
    void onSoundPatchCompletePlaySoundPatch(SoundPatchInfo soundPatchInfo) throws RemoteException;

    /**
     * 片头广告播放失败
     */
    void onSoundPatchError(SoundPatchInfo soundPatchInfo, int preOrNextAds, int errorCode) throws RemoteException;

    /**
     * 营销音频状态变更
     */
    void onCommercialSoundPatchStatusChange(int status) throws RemoteException;

    /**
     * 需要重新注册营销音频广告
     */
    void onCommercialSoundPatchNeedReRegister() throws RemoteException;

    /**
     * Local-side IPC implementation stub class.
     */
    abstract class Stub extends android.os.Binder implements com.ximalaya.ting.android.opensdk.player.manager.ISoundPatchStatusDispatcher {
        /**
         * This token is written first into every request parcel and checked by enforceInterface on
         * receipt, and the stub also registers itself under it; if the two processes disagree on
         * it, every call fails that check.
         */
        private static final java.lang.String DESCRIPTOR = "com.ximalaya.ting.android.opensdk.player.manager.ISoundPatchStatusDispatcher";

        /**
         * Construct the stub at attach it to the interface.
         */
        public Stub() {
            // Registering the stub under the descriptor is what lets queryLocalInterface hand this
            // same object back to callers in the same process.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an com.ximalaya.ting.android.opensdk.player.manager.ISoundPatchStatusDispatcher interface,
         * generating a proxy if needed.
         */
        public static com.ximalaya.ting.android.opensdk.player.manager.ISoundPatchStatusDispatcher asInterface(android.os.IBinder obj) {
            // A null binder gives null rather than a proxy, so callers must null-check the result.
            if ((obj == null)) {
                return null;
            }
            // When the binder lives in this process the local object is returned and calls reach
            // it directly with no parceling; only a binder from another process gets wrapped in a
            // Proxy.
            android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof com.ximalaya.ting.android.opensdk.player.manager.ISoundPatchStatusDispatcher))) {
                return ((com.ximalaya.ting.android.opensdk.player.manager.ISoundPatchStatusDispatcher) iin);
            }
            return new com.ximalaya.ting.android.opensdk.player.manager.ISoundPatchStatusDispatcher.Stub.Proxy(obj);
        }

        @Override
        public android.os.IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException {
            // Each case below reads arguments in exactly the order the Proxy writes them; a change
            // on one side must be mirrored on the other or every later value is read from the
            // wrong position.
            switch (code) {
                // Answers the descriptor query without any interface check, since it carries no
                // arguments.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_onSoundPatchStartPlaySoundPatch: {
                    data.enforceInterface(DESCRIPTOR);
                    com.ximalaya.ting.android.opensdk.model.ad.SoundPatchInfo _arg0;
                    // A leading int acts as a null marker: 0 means the proxy sent null and wrote
                    // nothing else, while any other value means a SoundPatchInfo follows.
                    if ((0 != data.readInt())) {
                        _arg0 = com.ximalaya.ting.android.opensdk.model.ad.SoundPatchInfo.CREATOR.createFromParcel(data);
                    } else {
                        _arg0 = null;
                    }
                    this.onSoundPatchStartPlaySoundPatch(_arg0);
                    // Writes an empty exception header, so the proxy's readException returns
                    // normally.
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onSoundPatchCompletePlaySoundPatch: {
                    data.enforceInterface(DESCRIPTOR);
                    com.ximalaya.ting.android.opensdk.model.ad.SoundPatchInfo _arg0;
                    if ((0 != data.readInt())) {
                        _arg0 = com.ximalaya.ting.android.opensdk.model.ad.SoundPatchInfo.CREATOR.createFromParcel(data);
                    } else {
                        _arg0 = null;
                    }
                    this.onSoundPatchCompletePlaySoundPatch(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onSoundPatchError: {
                    data.enforceInterface(DESCRIPTOR);
                    com.ximalaya.ting.android.opensdk.model.ad.SoundPatchInfo _arg0;
                    if ((0 != data.readInt())) {
                        _arg0 = com.ximalaya.ting.android.opensdk.model.ad.SoundPatchInfo.CREATOR.createFromParcel(data);
                    } else {
                        _arg0 = null;
                    }
                    // After the optional info, the two ints are read as preOrNextAds and then
                    // errorCode, the same order the proxy writes them.
                    int _arg1;
                    _arg1 = data.readInt();
                    int _arg2;
                    _arg2 = data.readInt();
                    this.onSoundPatchError(_arg0, _arg1, _arg2);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onCommercialSoundPatchStatusChange: {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0;
                    _arg0 = data.readInt();
                    this.onCommercialSoundPatchStatusChange(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onCommercialSoundPatchNeedReRegister: {
                    data.enforceInterface(DESCRIPTOR);
                    this.onCommercialSoundPatchNeedReRegister();
                    reply.writeNoException();
                    return true;
                }
                // Unknown codes go to Binder's own handling, which returns false for them; the
                // proxy sees that as a failed transact and may hand the call to the default
                // implementation.
                default: {
                    return super.onTransact(code, data, reply, flags);
                }
            }
        }

        private static class Proxy implements com.ximalaya.ting.android.opensdk.player.manager.ISoundPatchStatusDispatcher {
            private android.os.IBinder mRemote;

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

            /**
             * 开始播放片头广告后的回调
             */
            @Override
            public void onSoundPatchStartPlaySoundPatch(SoundPatchInfo soundPatchInfo) throws android.os.RemoteException {
                // Both parcels come from the system pool and are recycled in the finally block, on
                // the early return and on an exception alike, so neither may be used after the
                // method ends.
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Writes the null marker the stub expects: 1 followed by the object's own
                    // fields, or a lone 0 for null.
                    if ((soundPatchInfo != null)) {
                        _data.writeInt(1);
                        soundPatchInfo.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    // Flags 0 make this a blocking call that waits for the stub's reply.
                    boolean _status = mRemote.transact(Stub.TRANSACTION_onSoundPatchStartPlaySoundPatch, _data, _reply, 0);
                    // transact returns false when the remote onTransact did not handle the code.
                    // In that case, if a default implementation is set, it handles the call
                    // locally and the empty reply is never read.
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().onSoundPatchStartPlaySoundPatch(soundPatchInfo);
                        return;
                    }
                    // Rethrows any exception the stub wrote into the reply; after the stub's
                    // writeNoException it simply returns.
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * 片头广告播放完成后的回调
             */
            @Override
            public void onSoundPatchCompletePlaySoundPatch(SoundPatchInfo soundPatchInfo) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if ((soundPatchInfo != null)) {
                        _data.writeInt(1);
                        soundPatchInfo.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    boolean _status = mRemote.transact(Stub.TRANSACTION_onSoundPatchCompletePlaySoundPatch, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().onSoundPatchCompletePlaySoundPatch(soundPatchInfo);
                        return;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * 片头广告播放失败
             */
            @Override
            public void onSoundPatchError(SoundPatchInfo soundPatchInfo, int preOrNextAds, int errorCode) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if ((soundPatchInfo != null)) {
                        _data.writeInt(1);
                        soundPatchInfo.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    // These two ints go after the info block, in the order the stub reads them.
                    _data.writeInt(preOrNextAds);
                    _data.writeInt(errorCode);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_onSoundPatchError, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().onSoundPatchError(soundPatchInfo, preOrNextAds, errorCode);
                        return;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * 营销音频状态变更
             */
            @Override
            public void onCommercialSoundPatchStatusChange(int status) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // A primitive status cannot be null, so it is sent as a bare int with no
                    // marker.
                    _data.writeInt(status);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_onCommercialSoundPatchStatusChange, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().onCommercialSoundPatchStatusChange(status);
                        return;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * 需要重新注册营销音频广告
             */
            @Override
            public void onCommercialSoundPatchNeedReRegister() throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Only the interface token is sent, because this call carries no arguments.
                    boolean _status = mRemote.transact(Stub.TRANSACTION_onCommercialSoundPatchNeedReRegister, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().onCommercialSoundPatchNeedReRegister();
                        return;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Process-wide fallback shared by every proxy instance; it is set at most once through
             * setDefaultImpl and read through getDefaultImpl.
             */
            public static com.ximalaya.ting.android.opensdk.player.manager.ISoundPatchStatusDispatcher sDefaultImpl;
        }

        /**
         * Codes start at FIRST_CALL_TRANSACTION so they stay apart from system codes such as
         * INTERFACE_TRANSACTION. Each method's offset must be identical in both processes, so
         * reordering or inserting an entry breaks existing peers.
         */
        static final int TRANSACTION_onSoundPatchStartPlaySoundPatch = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
        static final int TRANSACTION_onSoundPatchCompletePlaySoundPatch = (android.os.IBinder.FIRST_CALL_TRANSACTION + 1);
        static final int TRANSACTION_onSoundPatchError = (android.os.IBinder.FIRST_CALL_TRANSACTION + 2);
        static final int TRANSACTION_onCommercialSoundPatchStatusChange = (android.os.IBinder.FIRST_CALL_TRANSACTION + 3);
        static final int TRANSACTION_onCommercialSoundPatchNeedReRegister = (android.os.IBinder.FIRST_CALL_TRANSACTION + 4);

        /**
         * Sets the default implementation.
         *
         * @return true if the default implementation was set.
         */
        public static boolean setDefaultImpl(com.ximalaya.ting.android.opensdk.player.manager.ISoundPatchStatusDispatcher impl) {
            // Once a fallback is set, any further call throws. A null argument leaves the fallback
            // unset and returns false, so a later call can still set one.
            if (Proxy.sDefaultImpl != null) {
                throw new IllegalStateException("setDefaultImpl() called twice");
            }
            if (impl != null) {
                Proxy.sDefaultImpl = impl;
                return true;
            }
            return false;
        }

        /**
         * Gets the default implementation.
         */
        public static com.ximalaya.ting.android.opensdk.player.manager.ISoundPatchStatusDispatcher getDefaultImpl() {
            // Stays null until setDefaultImpl succeeds, and while it is null the proxies skip the
            // fallback.
            return Proxy.sDefaultImpl;
        }
    }
}
