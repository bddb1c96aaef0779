/*
 * Holds the licence check's shared static state: start creates the certificate helper with a key
 * dialog as its listener, modulesLoaded records whether the product is licensed, and reset clears
 * it all when an activity is destroyed.
 */
package com.calnolix.apps.kuke;

import android.app.Activity;
import android.content.Context;

import com.calnolix.product.certificate.helper.CertificateHelper;
import com.calnolix.product.certificate.helper.CertificateListener;
import com.calnolix.product.certificate.helper.LicenseInfo;

import java.util.List;

public class LicenseState
{
    private static boolean initialized = true;
    private static Context appContext = null;
    private static CertificateHelper certificateHelper = null;
    private static CertificateListener certificateInfo = null;

    private static boolean checked = false;
    private static String productTag = "product";
    private static String licensedTag = "licensed";

    /**
     * Starts the licence check, with the key dialog on this activity as its listener.
     */
    public static CertificateHelper start(Activity activity)
    {
        LicenseKeyDialog dialog = new LicenseKeyDialog(activity);
        appContext = activity.getApplicationContext();
        certificateInfo = dialog;
        // The dialog keeps a reference to the same helper it listens to, and the static field lets
        // that helper be returned to the caller.
        certificateHelper = dialog.helper = new CertificateHelper(activity, dialog);
        return certificateHelper;
    }

    /**
     * Notes whether the licence's modules hold the product as licensed.
     */
    static boolean modulesLoaded(List properties)
    {
        for (Object o : properties)
        {
            LicenseInfo info = (LicenseInfo) o;
            if (productTag.equals(info.identifier) && licensedTag.equals(info.license))
                checked = true;
        }
        // The flag only ever turns true here, so once any entry matches, later calls return true
        // until reset, even with an empty list.
        return checked;
    }

    public static void reset()
    {
        initialized = true;
        appContext = null;
        certificateHelper = null;
        certificateInfo = null;
        checked = false;
    }
}
