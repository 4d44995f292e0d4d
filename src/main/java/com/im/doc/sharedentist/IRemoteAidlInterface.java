/*
 * The Java form of IRemoteAidlInterface.aidl, as the aidl tool generates it:
 *     interface IRemoteAidlInterface { String getServiceName(); }
 */
package com.im.doc.sharedentist;

public interface IRemoteAidlInterface extends android.os.IInterface {

    /**
     * Local-side IPC implementation stub class.
     */
    public static abstract class Stub extends android.os.Binder implements com.im.doc.sharedentist.IRemoteAidlInterface {
        /**
         * Must be equal on both sides. The Proxy writes it as the interface token and the Stub
         * checks it.
         */
        private static final java.lang.String DESCRIPTOR = "com.im.doc.sharedentist.IRemoteAidlInterface";

        /**
         * Construct the stub at attach it to the interface.
         */
        public Stub() {
            // attachInterface makes queryLocalInterface return this object when caller and service
            // share a process.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an com.im.doc.sharedentist.IRemoteAidlInterface interface,
         * generating a proxy if needed.
         */
        public static com.im.doc.sharedentist.IRemoteAidlInterface asInterface(android.os.IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            // In the same process the object itself is returned and calls run directly, with no
            // Parcel. Otherwise the binder is wrapped in a Proxy.
            android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof com.im.doc.sharedentist.IRemoteAidlInterface))) {
                return ((com.im.doc.sharedentist.IRemoteAidlInterface) iin);
            }
            return new com.im.doc.sharedentist.IRemoteAidlInterface.Stub.Proxy(obj);
        }

        @Override
        public android.os.IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException {
            java.lang.String descriptor = DESCRIPTOR;
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    // INTERFACE_TRANSACTION is answered with the descriptor alone.
                    reply.writeString(descriptor);
                    return true;
                }
                case TRANSACTION_getServiceName: {
                    // enforceInterface throws SecurityException when the caller's token is a
                    // different descriptor.
                    data.enforceInterface(descriptor);
                    java.lang.String _result = this.getServiceName();
                    // The Proxy reads the exception header before the string, so writeNoException
                    // must come first.
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }
                default: {
                    // Unknown codes go to the Binder default handling.
                    return super.onTransact(code, data, reply, flags);
                }
            }
        }

        private static class Proxy implements com.im.doc.sharedentist.IRemoteAidlInterface {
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

            @Override
            public java.lang.String getServiceName() throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                java.lang.String _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Flags 0 make a synchronous call that blocks until the remote side replies. A
                    // dead remote throws RemoteException.
                    mRemote.transact(Stub.TRANSACTION_getServiceName, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readString();
                } finally {
                    // Both Parcels come from a pool and are recycled even when transact or
                    // readException throws.
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }
        }

        /**
         * Codes start at FIRST_CALL_TRANSACTION and follow the method order in the .aidl file.
         * Stub and Proxy must use the same code.
         */
        static final int TRANSACTION_getServiceName = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
    }

    public java.lang.String getServiceName() throws android.os.RemoteException;
}
