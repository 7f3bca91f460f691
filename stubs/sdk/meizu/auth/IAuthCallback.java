// Stand-in for the Meizu account SDK's AIDL callback interface (sdk.meizu.auth), which no registry serves: the
// binder interface through which the Meizu account app returns an OAuth code, token or error to the caller.
package sdk.meizu.auth;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IAuthCallback extends IInterface {

    void onError(OAuthError error) throws RemoteException;

    void onGetCode(String code) throws RemoteException;

    void onGetToken(OAuthToken token) throws RemoteException;

    abstract class Stub extends Binder implements IAuthCallback {
        private static final String DESCRIPTOR = "sdk.meizu.auth.IAuthCallback";
        static final int TRANSACTION_onError = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_onGetCode = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_onGetToken = IBinder.FIRST_CALL_TRANSACTION + 2;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IAuthCallback asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            if (local instanceof IAuthCallback) {
                return (IAuthCallback) local;
            }
            return new Proxy(obj);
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
                case TRANSACTION_onError:
                    data.enforceInterface(DESCRIPTOR);
                    onError(data.readInt() != 0 ? OAuthError.CREATOR.createFromParcel(data) : null);
                    reply.writeNoException();
                    return true;
                case TRANSACTION_onGetCode:
                    data.enforceInterface(DESCRIPTOR);
                    onGetCode(data.readString());
                    reply.writeNoException();
                    return true;
                case TRANSACTION_onGetToken:
                    data.enforceInterface(DESCRIPTOR);
                    onGetToken(data.readInt() != 0 ? OAuthToken.CREATOR.createFromParcel(data) : null);
                    reply.writeNoException();
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static final class Proxy implements IAuthCallback {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            private void call(int code, android.os.Parcelable value, String text, boolean isText) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    if (isText) {
                        data.writeString(text);
                    } else if (value != null) {
                        data.writeInt(1);
                        value.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    remote.transact(code, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onError(OAuthError error) throws RemoteException {
                call(TRANSACTION_onError, error, null, false);
            }

            @Override
            public void onGetCode(String code) throws RemoteException {
                call(TRANSACTION_onGetCode, null, code, true);
            }

            @Override
            public void onGetToken(OAuthToken token) throws RemoteException {
                call(TRANSACTION_onGetToken, token, null, false);
            }
        }
    }
}
