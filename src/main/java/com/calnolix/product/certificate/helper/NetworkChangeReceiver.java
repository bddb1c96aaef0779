/*
 * Reacts to wifi state broadcasts. When the attached network info reports connected, it nulls the
 * helper's identifier under the handler lock and queues MSG_GET_IDENTIFIER, so requests get
 * onCleared until the lookup succeeds again.
 */
package com.calnolix.product.certificate.helper;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;

class NetworkChangeReceiver extends BroadcastReceiver
{
    final CertificateHandler handler;

    NetworkChangeReceiver(CertificateHandler hr)
    {
        handler = hr;
    }

    @Override
    public void onReceive(Context context, Intent intent)
    {
        NetworkInfo nstate = (NetworkInfo)intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);

        if (nstate.isConnected() == true)
        {
            CertificateHelper.logInfo("-- Refresh the identifier!");

            synchronized (handler)
            {
                handler.helper.identifier = null;
            }
            handler.sendEmptyMessage(CertificateHandler.MSG_GET_IDENTIFIER);
        }
    }
}
