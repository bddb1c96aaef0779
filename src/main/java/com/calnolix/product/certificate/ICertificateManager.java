/*
 * Binder interface of the certificate service: refresh, revoke and query validity for a package
 * name, or request a result that is delivered later to a ResultReceiver, with each call able to
 * throw RemoteException.
 */
package com.calnolix.product.certificate;

import android.os.IInterface;
import android.os.RemoteException;
import android.os.ResultReceiver;

public interface ICertificateManager extends IInterface
{
    void refresh(String packageName) throws RemoteException;

    void revoke(String packageName) throws RemoteException;

    boolean isValid(String packageName) throws RemoteException;

    void request(String packageName, ResultReceiver result) throws RemoteException;
}
