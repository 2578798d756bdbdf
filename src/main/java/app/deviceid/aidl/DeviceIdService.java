/*
 * Client side of a binder interface that reads a device identifier and a support flag from another
 * process. asInterface turns an IBinder into this interface: it returns the object itself when it
 * lives in this process and wraps it in a Proxy otherwise. The Proxy marshals each call into
 * Parcels and waits on transact until the reply arrives.
 */
package app.deviceid.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface DeviceIdService extends IInterface {
    String getDeviceId() throws RemoteException;

    boolean isSupported() throws RemoteException;

    public static abstract class Stub extends Binder implements DeviceIdService {
        public static DeviceIdService asInterface(IBinder obj) {
            if (obj == null) return null;

            // If this descriptor does not match the one the binder was registered with, no local
            // object is found and the call falls through to a Proxy.
            IInterface iin = obj.queryLocalInterface("org.repackage.com.zui.deviceidservice.IDeviceidInterface");
            if (iin != null && iin instanceof DeviceIdService) return (DeviceIdService) iin;

            return new DeviceIdService.Stub.Proxy(obj);
        }

        private static class Proxy implements DeviceIdService {
            private IBinder remote;

            Proxy(IBinder obj) {
                this.remote = obj;
            }

            public String getDeviceId() throws RemoteException {
                Parcel _parcel0 = Parcel.obtain();
                Parcel _parcel1 = Parcel.obtain();
                try {
                    _parcel0.writeInterfaceToken("org.repackage.com.zui.deviceidservice.IDeviceidInterface");
                    // Transaction code 1 selects the remote getDeviceId, so the numbering must
                    // match the service's. Flag 0 makes this a two-way call that waits for the
                    // reply.
                    remote.transact(1, _parcel0, _parcel1, 0);
                    // Any exception the remote side wrote into the reply is rethrown here, before
                    // the result is read.
                    _parcel1.readException();
                    String _result = _parcel1.readString();
                    return _result;
                } finally {
                    // Both Parcels go back to the pool even when transact or readException throws.
                    _parcel1.recycle();
                    _parcel0.recycle();
                }
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public boolean isSupported() throws RemoteException {
                Parcel _parcel0 = Parcel.obtain();
                Parcel _parcel1 = Parcel.obtain();
                try {
                    _parcel0.writeInterfaceToken("org.repackage.com.zui.deviceidservice.IDeviceidInterface");
                    remote.transact(3, _parcel0, _parcel1, 0);
                    _parcel1.readException();
                    // Any nonzero int in the reply reads as true.
                    return _parcel1.readInt() != 0;
                } finally {
                    _parcel1.recycle();
                    _parcel0.recycle();
                }
            }
        }
    }
}
