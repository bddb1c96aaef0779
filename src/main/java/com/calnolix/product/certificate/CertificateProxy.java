/*
 * Client-facing wrapper over ICertificateManager. It resolves the raw binder through
 * CertificateManagerStub.asInterface, folds the validity query into an integer status, and
 * forwards result requests unchanged.
 */
package com.calnolix.product.certificate;

import android.os.Handler;
import android.os.IBinder;
import android.os.RemoteException;
import android.os.ResultReceiver;

public class CertificateProxy
{
    ICertificateManager manager;
    Handler handler;

    public CertificateProxy(IBinder service, Handler handler)
    {
        this.manager = CertificateManagerStub.asInterface(service);
        this.handler = handler;
    }

    /**
     * Returns 1 for valid, 0 for invalid, -3 with no manager, -4 on RemoteException and -2 on any
     * other exception; CertificateCheckThread branches on these values.
     */
    public int checkCertificate(String packageName)
    {
        int status = 0;

        // The manager is null when the service binder was null, because asInterface returns null
        // for null.
        if (manager == null)
            status = -3;
        else
        {
            try
            {
                if (manager.isValid(packageName))
                    status = 1;
                else
                    status = 0;
            }
            catch (RemoteException re)
            {
                re.printStackTrace();
                status = -4;
            }
            catch (Exception ex)
            {
                ex.printStackTrace();
                status = -2;
            }
        }

        return status;
    }

    /**
     * Unlike checkCertificate there is no manager check here, so the proxy must hold a resolved
     * manager before this is called.
     */
    public void requestCertificate(String packageName, ResultReceiver receiver) throws RemoteException
    {
        manager.request(packageName, receiver);
    }
}
