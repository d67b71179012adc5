/*
 * Defines the binder contract for controlling report uploads: start one report by id, stop the
 * current upload, ask for a scan of pending reports, and ask whether an upload is in progress. The
 * service extends Stub, whose onTransact unpacks each call code and dispatches to the implementing
 * methods. Proxy packs the same calls into parcels for a binder in another process. asInterface
 * chooses between them: a binder in the same process is returned as is, and any other binder is
 * wrapped in a Proxy. Both sides must agree on DESCRIPTOR, on the transaction numbers and on the
 * order of values in each parcel.
 */
package com.drasato.common.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IReportUploadService extends android.os.IInterface {

    public void startUpload(int iReportId) throws RemoteException;
    public void stopUpload() throws RemoteException;

    public void checkUpload() throws RemoteException;
    public boolean isReportUploading() throws RemoteException;

    public static abstract class Stub extends Binder implements IReportUploadService {

        /**
         * Interface token that Proxy writes first into every request parcel and that onTransact
         * checks with enforceInterface. A mismatch on either side makes the call fail, so both
         * ends must use the same string.
         */
        private static final String DESCRIPTOR = "com.drasato.common.service.IReportUploadService";

        /**
         * Transaction codes are offsets from FIRST_CALL_TRANSACTION in declaration order:
         * startUpload 0, stopUpload 1, checkUpload 2, isReportUploading 3. Reordering them changes
         * the codes that Stub and Proxy exchange, so both must change together.
         */
        static final int TRANSACTION_startUpload = IBinder.FIRST_CALL_TRANSACTION + 0;
        static final int TRANSACTION_stopUpload = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_checkUpload = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_isReportUploading = IBinder.FIRST_CALL_TRANSACTION + 3;

        /**
         * Returns null for a null binder. For a local binder, queryLocalInterface finds the object
         * registered by attachInterface in the Stub constructor, so in-process callers call the
         * implementation directly without parceling. Any other binder gets a Proxy that forwards
         * each call across processes.
         */
        public static IReportUploadService asInterface( IBinder obj) {
            if ( obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface( DESCRIPTOR);

            if ( iin != null && iin instanceof IReportUploadService) {
                return (IReportUploadService) iin;
            }
            return new IReportUploadService.Stub.Proxy(obj);
        }

        public Stub() {
            // Registers this object under DESCRIPTOR, which lets asInterface return it directly to
            // callers in the same process.
            attachInterface( this, DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
           int iReportId;

            switch ( code) {
                // The descriptor query carries no interface token to check, so it is answered
                // directly.
                case INTERFACE_TRANSACTION:
                    reply.writeString( DESCRIPTOR);
                    return true;

                case TRANSACTION_startUpload:
                    // Reads values in the order Proxy wrote them: the token first, then the report
                    // id.
                    data.enforceInterface( DESCRIPTOR);
                    iReportId = data.readInt();
                    this.startUpload( iReportId);
                    // writeNoException must come before any result value, because Proxy calls
                    // readException before it reads values.
                    reply.writeNoException();
                    return true;

                case TRANSACTION_stopUpload:
                    data.enforceInterface( DESCRIPTOR);
                    this.stopUpload();
                    reply.writeNoException();
                    return true;

                case TRANSACTION_checkUpload:
                    data.enforceInterface( DESCRIPTOR);
                    this.checkUpload();
                    reply.writeNoException();
                    return true;

                case TRANSACTION_isReportUploading:
                    data.enforceInterface( DESCRIPTOR);
                    boolean value = this.isReportUploading();
                    reply.writeNoException();
                    // The boolean travels as an int, 1 or 0; Proxy treats any nonzero value as
                    // true.
                    reply.writeInt( value ? 1 : 0);
                    return true;
            }
            // Codes not listed here fall through to Binder's default handling.
            return super.onTransact( code, data, reply, flags);
        }

        /**
         * Forwarder used for binders in other processes. Each method obtains a request parcel and
         * a reply parcel, sends a synchronous transaction (flags 0) and rethrows any exception the
         * remote side recorded. Both parcels are recycled in finally, even when transact throws.
         */
        private static class Proxy implements IReportUploadService {

            private IBinder mRemote;

            Proxy( IBinder remote) {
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
            public void startUpload(int iReportId) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    _data.writeInterfaceToken( DESCRIPTOR);
                    _data.writeInt( iReportId);
                    mRemote.transact( Stub.TRANSACTION_startUpload, _data, _reply, 0);
                    // Throws the exception that the remote side recorded in place of
                    // writeNoException. It must run before any return value is read.
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void stopUpload() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    _data.writeInterfaceToken( DESCRIPTOR);
                    mRemote.transact( Stub.TRANSACTION_stopUpload, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void checkUpload() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    _data.writeInterfaceToken( DESCRIPTOR);
                    mRemote.transact( Stub.TRANSACTION_checkUpload, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean isReportUploading() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    _data.writeInterfaceToken( DESCRIPTOR);
                    this.mRemote.transact( Stub.TRANSACTION_isReportUploading, _data, _reply, 0);
                    _reply.readException();
                    int value = _reply.readInt();
                    return value != 0;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }

}
