/*
 * Declares a binder interface with three boolean calls (starting a session with a callback,
 * sending a bundle for a callback, and warming up with flags) and a client-side proxy that
 * marshals them across processes. Stub.asInterface turns an IBinder into a CustomTabsService: it
 * returns the local object when the binder lives in the same process and otherwise wraps the
 * binder in Proxy. Each proxy method writes the interface token and its arguments into a request
 * parcel, transacts with a fixed code, then reads an exception header and an int result from the
 * reply, treating any nonzero int as true. When a transaction is not handled and a default
 * implementation is registered, the call is delegated to it instead.
 */
package app.customtabs;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface CustomTabsService extends IInterface {

    boolean newSession(CustomTabsCallback callback) throws RemoteException;

    boolean sendBundle(CustomTabsCallback callback, Bundle extras) throws RemoteException;

    boolean warmup(long flags) throws RemoteException;

    abstract class Stub extends Binder implements CustomTabsService {

        /**
         * Returns null for a null binder, so callers must check the result before use.
         */
        public static CustomTabsService asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            // The descriptor string must match the one the remote side registered, or the local
            // lookup fails and a proxy is built even in-process.
            IInterface iInterface = binder.queryLocalInterface("android.support.customtabs.ICustomTabsService");
            if (iInterface != null && (iInterface instanceof CustomTabsService)) {
                return (CustomTabsService) iInterface;
            }
            return new Proxy(binder);
        }

        public static CustomTabsService getDefaultImpl() {
            return Proxy.defaultImpl;
        }

        /**
         * Holds the remote binder that every call is transacted against; asBinder returns that
         * same binder.
         */
        private static class Proxy implements CustomTabsService {
            private IBinder remote;
            /**
             * Static and shared by all proxies, and read through Stub.getDefaultImpl when a
             * transaction goes unhandled.
             */
            public static CustomTabsService defaultImpl;


            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return this.remote;
            }

            @Override
            public boolean newSession(CustomTabsCallback callback) throws RemoteException {
                IBinder iBinder = null;
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                boolean z = false;
                try {
                    obtain.writeInterfaceToken("android.support.customtabs.ICustomTabsService");
                    // A null callback is sent as a null binder, which the receiver must accept.
                    if (callback != null) {
                        iBinder = callback.asBinder();
                    }
                    obtain.writeStrongBinder(iBinder);
                    // transact returns false when the remote does not handle this code; only then,
                    // and only with a default implementation set, is the call delegated.
                    if (!this.remote.transact(3, obtain, obtain2, 0) && CustomTabsService.Stub.getDefaultImpl() != null) {
                        return CustomTabsService.Stub.getDefaultImpl().newSession(callback);
                    }
                    // Rethrows any exception the remote wrote before reading the result, so the
                    // int is read only after a successful reply.
                    obtain2.readException();
                    if (obtain2.readInt() != 0) {
                        z = true;
                    }
                    return z;
                } finally {
                    // Both parcels are recycled on every path, including delegation and
                    // exceptions.
                    obtain2.recycle();
                    obtain.recycle();
                }
            }


            @Override
            public boolean sendBundle(CustomTabsCallback callback, Bundle bundle) throws RemoteException {
                IBinder iBinder = null;
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                boolean z = true;
                try {
                    obtain.writeInterfaceToken("android.support.customtabs.ICustomTabsService");
                    if (callback != null) {
                        iBinder = callback.asBinder();
                    }
                    obtain.writeStrongBinder(iBinder);
                    // A 1 or 0 presence flag precedes the bundle so the receiver can tell a null
                    // bundle from a written one.
                    if (bundle != null) {
                        obtain.writeInt(1);
                        bundle.writeToParcel(obtain, 0);
                    } else {
                        obtain.writeInt(0);
                    }
                    if (!this.remote.transact(10, obtain, obtain2, 0) && CustomTabsService.Stub.getDefaultImpl() != null) {
                        return CustomTabsService.Stub.getDefaultImpl().sendBundle(callback, bundle);
                    }
                    obtain2.readException();
                    // The result starts true and turns false only on a zero int, matching the
                    // nonzero-is-true rule of the other calls.
                    if (obtain2.readInt() == 0) {
                        z = false;
                    }
                    return z;
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }


            @Override
            public boolean warmup(long flags) throws RemoteException {
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                boolean z = false;
                try {
                    obtain.writeInterfaceToken("android.support.customtabs.ICustomTabsService");
                    obtain.writeLong(flags);
                    if (!this.remote.transact(2, obtain, obtain2, 0) && CustomTabsService.Stub.getDefaultImpl() != null) {
                        return CustomTabsService.Stub.getDefaultImpl().warmup(flags);
                    }
                    obtain2.readException();
                    if (obtain2.readInt() != 0) {
                        z = true;
                    }
                    return z;
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

        }

    }
}
