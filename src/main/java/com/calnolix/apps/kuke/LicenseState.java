package com.calnolix.apps.kuke;

import android.content.Context;

import com.calnolix.product.certificate.helper.CertificateHelper;
import com.calnolix.product.certificate.helper.CertificateListener;

public class LicenseState
{
    private static boolean initialized = true;
    private static Context appContext = null;
    private static CertificateHelper certificateHelper = null;
    private static CertificateListener certificateInfo = null;

    private static boolean checked = false;
    private static String productTag = "product";
    private static String licensedTag = "licensed";

    public static void reset()
    {
        initialized = true;
        appContext = null;
        certificateHelper = null;
        certificateInfo = null;
        checked = false;
    }
}
