/*
 * Receiving side of ICertificateManager; concrete subclasses implement refresh, revoke, isValid
 * and request. asInterface turns a binder into a usable interface: it returns the local object
 * when the binder has one attached and otherwise wraps the binder in CertificateManagerProxy.
 * onTransact checks the interface token, reads the arguments in the order the proxy wrote them,
 * calls the matching abstract method, and writes "no exception" followed by any result.
 */
package com.calnolix.product.certificate;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;
import android.os.ResultReceiver;

public abstract class CertificateManagerStub extends Binder implements ICertificateManager
{
    public static ICertificateManager asInterface(IBinder obj)
    {
        // A null binder gives null, and CertificateProxy treats that as "no manager".
        if (obj == null)
            return null;
            
        // The lookup returns non-null only when a local interface with this descriptor is attached
        // to the binder, in which case calls skip parceling.
        IInterface iface = obj.queryLocalInterface("com.calnolix.product.certificate.ICertificateManager");

        if ((iface != null) && (iface instanceof ICertificateManager))
            return (ICertificateManager)iface;
        else
            return new CertificateManagerProxy(obj);
    }

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException
    {
        // Stays true for every known code; unknown codes take whatever the Binder superclass
        // returns.
        boolean result = true;

        switch (code)
        {
            case 1:
            {
                // Throws SecurityException when the caller wrote a different interface token,
                // before any argument is read.
                data.enforceInterface("com.calnolix.product.certificate.ICertificateManager");
                refresh(data.readString());
                reply.writeNoException();
                break;
            }
            case 2:
            {
                data.enforceInterface("com.calnolix.product.certificate.ICertificateManager");
                boolean ret = isValid(data.readString());
                reply.writeNoException();
                // Written after writeNoException because the proxy calls readException before
                // readInt.
                reply.writeInt(ret ? 1 : 0);
                break;
            }
            case 3:
            {
                data.enforceInterface("com.calnolix.product.certificate.ICertificateManager");
                String packageName = data.readString();
                ResultReceiver receiver = null;
                // The proxy wrote 1 only when it had a receiver, so 0 passes null through to
                // request.
                int notNull = data.readInt();
                if (notNull != 0)
                    receiver = ResultReceiver.CREATOR.createFromParcel(data);
                request(packageName, receiver);
                reply.writeNoException();
                break;
            }
            case 4:
            {
                data.enforceInterface("com.calnolix.product.certificate.ICertificateManager");
                revoke(data.readString());
                reply.writeNoException();
                break;
            }
            // Answers the standard descriptor query with the same string the proxy writes as its
            // interface token.
            case IBinder.INTERFACE_TRANSACTION:
            {
                reply.writeString("com.calnolix.product.certificate.ICertificateManager");
                break;
            }
            default:
            {
                result = super.onTransact(code, data, reply, flags);
            }
        }

        return result;
    }
}
