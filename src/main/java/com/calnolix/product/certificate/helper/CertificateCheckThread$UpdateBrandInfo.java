/*
 * Receives the certificate service's reply to request, and on result code 777 copies the brand and
 * module strings into the CertificateHelper that owns the thread, leaving each field unchanged
 * when its key is absent.
 */
package com.calnolix.product.certificate.helper;

import android.os.Bundle;
import android.os.ResultReceiver;

public class CertificateCheckThread$UpdateBrandInfo extends ResultReceiver
{
    final CertificateCheckThread thread;

    public CertificateCheckThread$UpdateBrandInfo(CertificateCheckThread thread)
    {
        // With a null handler the result is delivered directly on whichever thread sends it, not
        // on a looper.
        super(null);
        this.thread = thread;
    }

    @Override
    protected void onReceiveResult(int resultCode, Bundle resultData)
    {
        if (resultCode == 777)
        {
            String brand = resultData.getString("Special Value: Brand");
            // Written through the thread into owner, where CertificateCheckThread later passes
            // brand and module to the license service.
            if (brand != null)
                thread.owner.brand = brand;
            String module = resultData.getString("Special Value: Module");
            if (module != null)
                thread.owner.module = module;
        }
    }
}
