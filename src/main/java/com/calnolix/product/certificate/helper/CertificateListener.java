/*
 * Client callbacks delivered by the task classes; onResult gets 0 on success, 1 for an invalid key
 * and 2 for network or server errors.
 */
package com.calnolix.product.certificate.helper;

import java.util.List;

public interface CertificateListener
{
    public void onReady();

    public void onConnectionLost();

    public void onCleared();

    public void onResult(int result);

    public void onStatusChanged(int status);

    public void onCheckStarted();

    public void onIdentifierReset();

    public void onModulesLoaded(List properties);

    public void onErrorReported(int error);
}
