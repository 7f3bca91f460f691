// Stand-in for the voice-assistant control SDK (xmcontrolapi: the AIDL contract shared with assistant apps such as
// XiaoAi; not served by any registry). Shaped like aidl output; transaction codes follow the declaration order here
// and must match the SDK's .aidl for real clients.
package com.ximalaya.ting.android.host.service.xmcontrolapi;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Player state changes pushed to a registered assistant.
 */
public interface IXmPlayStatusChangeCallBack extends IInterface {

    void onPlayStart() throws RemoteException;

    void onPlayPause() throws RemoteException;

    void onPlayStop() throws RemoteException;

    void onSoundPlayComplete() throws RemoteException;

    void onSoundPrepared() throws RemoteException;

    void onSoundSwitch(Song lastSong, Song curSong) throws RemoteException;

    void onBufferingStart() throws RemoteException;

    void onBufferingStop() throws RemoteException;

    void onBufferProgress(int percent) throws RemoteException;

    void onPlayProgress(int currPos, int duration) throws RemoteException;

    void onError() throws RemoteException;

    abstract class Stub extends Binder implements IXmPlayStatusChangeCallBack {
        private static final String DESCRIPTOR = "com.ximalaya.ting.android.host.service.xmcontrolapi.IXmPlayStatusChangeCallBack";
        static final int TRANSACTION_onPlayStart = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_onPlayPause = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_onPlayStop = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_onSoundPlayComplete = IBinder.FIRST_CALL_TRANSACTION + 3;
        static final int TRANSACTION_onSoundPrepared = IBinder.FIRST_CALL_TRANSACTION + 4;
        static final int TRANSACTION_onSoundSwitch = IBinder.FIRST_CALL_TRANSACTION + 5;
        static final int TRANSACTION_onBufferingStart = IBinder.FIRST_CALL_TRANSACTION + 6;
        static final int TRANSACTION_onBufferingStop = IBinder.FIRST_CALL_TRANSACTION + 7;
        static final int TRANSACTION_onBufferProgress = IBinder.FIRST_CALL_TRANSACTION + 8;
        static final int TRANSACTION_onPlayProgress = IBinder.FIRST_CALL_TRANSACTION + 9;
        static final int TRANSACTION_onError = IBinder.FIRST_CALL_TRANSACTION + 10;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IXmPlayStatusChangeCallBack asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            if (local instanceof IXmPlayStatusChangeCallBack) {
                return (IXmPlayStatusChangeCallBack) local;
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
            if (code < TRANSACTION_onPlayStart || code > TRANSACTION_onError) {
                return super.onTransact(code, data, reply, flags);
            }
            data.enforceInterface(DESCRIPTOR);
            switch (code) {
                case TRANSACTION_onPlayStart:
                    onPlayStart();
                    break;
                case TRANSACTION_onPlayPause:
                    onPlayPause();
                    break;
                case TRANSACTION_onPlayStop:
                    onPlayStop();
                    break;
                case TRANSACTION_onSoundPlayComplete:
                    onSoundPlayComplete();
                    break;
                case TRANSACTION_onSoundPrepared:
                    onSoundPrepared();
                    break;
                case TRANSACTION_onSoundSwitch: {
                    Song last = data.readInt() != 0 ? Song.CREATOR.createFromParcel(data) : null;
                    Song cur = data.readInt() != 0 ? Song.CREATOR.createFromParcel(data) : null;
                    onSoundSwitch(last, cur);
                    break;
                }
                case TRANSACTION_onBufferingStart:
                    onBufferingStart();
                    break;
                case TRANSACTION_onBufferingStop:
                    onBufferingStop();
                    break;
                case TRANSACTION_onBufferProgress:
                    onBufferProgress(data.readInt());
                    break;
                case TRANSACTION_onPlayProgress: {
                    int currPos = data.readInt();
                    int duration = data.readInt();
                    onPlayProgress(currPos, duration);
                    break;
                }
                default:
                    onError();
                    break;
            }
            reply.writeNoException();
            return true;
        }

        private static class Proxy implements IXmPlayStatusChangeCallBack {
            private final IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            private void call(int code, int[] ints, Song... songs) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    for (Song song : songs) {
                        if (song != null) {
                            data.writeInt(1);
                            song.writeToParcel(data, 0);
                        } else {
                            data.writeInt(0);
                        }
                    }
                    if (ints != null) {
                        for (int value : ints) {
                            data.writeInt(value);
                        }
                    }
                    mRemote.transact(code, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onPlayStart() throws RemoteException {
                call(TRANSACTION_onPlayStart, null);
            }

            @Override
            public void onPlayPause() throws RemoteException {
                call(TRANSACTION_onPlayPause, null);
            }

            @Override
            public void onPlayStop() throws RemoteException {
                call(TRANSACTION_onPlayStop, null);
            }

            @Override
            public void onSoundPlayComplete() throws RemoteException {
                call(TRANSACTION_onSoundPlayComplete, null);
            }

            @Override
            public void onSoundPrepared() throws RemoteException {
                call(TRANSACTION_onSoundPrepared, null);
            }

            @Override
            public void onSoundSwitch(Song lastSong, Song curSong) throws RemoteException {
                call(TRANSACTION_onSoundSwitch, null, lastSong, curSong);
            }

            @Override
            public void onBufferingStart() throws RemoteException {
                call(TRANSACTION_onBufferingStart, null);
            }

            @Override
            public void onBufferingStop() throws RemoteException {
                call(TRANSACTION_onBufferingStop, null);
            }

            @Override
            public void onBufferProgress(int percent) throws RemoteException {
                call(TRANSACTION_onBufferProgress, new int[]{percent});
            }

            @Override
            public void onPlayProgress(int currPos, int duration) throws RemoteException {
                call(TRANSACTION_onPlayProgress, new int[]{currPos, duration});
            }

            @Override
            public void onError() throws RemoteException {
                call(TRANSACTION_onError, null);
            }
        }
    }
}
