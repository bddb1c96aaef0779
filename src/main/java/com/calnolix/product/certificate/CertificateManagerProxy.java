/*
 * Sends ICertificateManager calls across a binder. Each method takes two pooled Parcels, writes
 * the interface token and the package name, and calls transact with a fixed code (1 refresh, 2
 * isValid, 3 request, 4 revoke) that CertificateManagerStub.onTransact dispatches on. Each method
 * then rethrows any exception the remote side recorded and recycles both parcels in a finally
 * block. The argument order written here must match the order in which the stub reads.
 */
package com.calnolix.product.certificate;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;
import android.os.ResultReceiver;

class CertificateManagerProxy implements ICertificateManager
{
    /**
     * Remote binder that receives every transaction; it is also returned by asBinder.
     */
    private IBinder binder;

    CertificateManagerProxy(IBinder binder)
    {
        this.binder = binder;
    }

    @Override
    public IBinder asBinder()
    {
        return binder;
    }

    @Override
    public void refresh(String packageName) throws RemoteException
    {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
            data.writeInterfaceToken("com.calnolix.product.certificate.ICertificateManager");
            data.writeString(packageName);
            // Flag 0 makes this a blocking two-way call that waits for the reply to be filled.
            binder.transact(1, data, reply, 0);
            // Turns an exception written by the remote side into a local throw before any result
            // is read.
            reply.readException();
        }
        finally
        {
            // The finally block returns both parcels to the pool even when transact or
            // readException throws.
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public void revoke(String packageName) throws RemoteException
    {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
            data.writeInterfaceToken("com.calnolix.product.certificate.ICertificateManager");
            data.writeString(packageName);
            binder.transact(4, data, reply, 0);
            reply.readException();
        }
        finally
        {
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public boolean isValid(String packageName) throws RemoteException
    {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
            data.writeInterfaceToken("com.calnolix.product.certificate.ICertificateManager");
            data.writeString(packageName);
            binder.transact(2, data, reply, 0);
            reply.readException();
            // The stub writes 1 for true and 0 for false, so any nonzero value is treated as
            // valid.
            return reply.readInt() != 0;
        }
        finally
        {
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public void request(String packageName, ResultReceiver result) throws RemoteException
    {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
            data.writeInterfaceToken("com.calnolix.product.certificate.ICertificateManager");
            data.writeString(packageName);
            // A 1 or 0 presence flag comes before the receiver, so the stub knows whether a
            // ResultReceiver follows in the parcel.
            if (result != null)
            {
                data.writeInt(1);
                result.writeToParcel(data, 0);
            }
            else
                data.writeInt(0);
            binder.transact(3, data, reply, 0);
            reply.readException();
        }
        finally
        {
            reply.recycle();
            data.recycle();
        }
    }
}
