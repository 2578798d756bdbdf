/*
 * Binder interface for a remote identifier service. Stub.asInterface turns an IBinder into an
 * OpenIdService. Its Proxy packs each getIdentifier call into a Parcel, sends it across the binder
 * and reads back the string reply.
 */
package app.openid;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

public interface OpenIdService extends IInterface {

    public static abstract class Stub extends Binder implements OpenIdService {
        /**
         * Returns the local implementation when the binder lives in this process and implements
         * the interface; otherwise wraps it in a Proxy. A null binder gives null.
         */
        public static OpenIdService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface("com.heytap.openid.IOpenID");
            if (iin == null || !(iin instanceof OpenIdService)) {
                return new Proxy(obj);
            }
            return (OpenIdService) iin;
        }

        public static class Proxy implements OpenIdService {
            public IBinder remote;

            public Proxy(IBinder remote2) {
                this.remote = remote2;
            }

            @Override
            public IBinder asBinder() {
                return this.remote;
            }

            /**
             * The three strings are written in order after the interface token and sent as
             * transaction 1; readException rethrows any exception reported by the remote side
             * before the reply string is read.
             */
            public String getIdentifier(String str, String str2, String str3) {
                try {
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    try {
                        _data.writeInterfaceToken("com.heytap.openid.IOpenID");
                        _data.writeString(str);
                        _data.writeString(str2);
                        _data.writeString(str3);
                        this.remote.transact(1, _data, _reply, 0);
                        _reply.readException();
                        return _reply.readString();
                    } finally {
                        // Both parcels are recycled on every path, whether the call succeeds or
                        // fails.
                        _reply.recycle();
                        _data.recycle();
                    }
                } catch (Throwable thrown) {
                    throw sneakyThrow(thrown);
                }
            }

            // rethrows any throwable, checked ones included, without declaring it
            @SuppressWarnings("unchecked")
            private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
                throw (T) thrown;
            }
        }
    }
}
