/*
 * Pairs an identifier with a licence key and serialises them as the UTF-8 identifier, a colon, the
 * key and a closing colon.
 */
package com.calnolix.product.certificate.helper;

import java.io.UnsupportedEncodingException;

public class LicenseInfo
{
    public String identifier;
    public String license;

    public LicenseInfo()
    {
        this(null, null);
    }

    public LicenseInfo(String identifier, String license)
    {
        // Null arguments become empty strings, so toBytes can call getBytes on both fields.
        if (identifier != null)
            this.identifier = identifier;
        else
            this.identifier = new String();

        if (license != null)
            this.license = license;
        else
            this.license = new String();
    }

    /**
     * For identifier ab and key cd the result is the six bytes of ab:cd:, where 0x3A is the colon;
     * the platform default charset is used only if UTF-8 is rejected.
     */
    byte[] toBytes()
    {
        byte[] result = null;
        byte[] idBytes, licenseBytes;

        try
        {
            idBytes = identifier.getBytes("utf-8");
        }
        catch (UnsupportedEncodingException e)
        {
            idBytes = identifier.getBytes();
        }

        try
        {
            licenseBytes = license.getBytes("utf-8");
        }
        catch (UnsupportedEncodingException e)
        {
            licenseBytes = license.getBytes();
        }

        int length = idBytes.length + licenseBytes.length + 2;
        // When both strings are empty only the two colons would remain, and null is returned
        // instead.
        if (length > 2)
        {
            result = new byte[length];
            System.arraycopy(idBytes, 0, result, 0, idBytes.length);
            result[idBytes.length] = 0x3A;
            System.arraycopy(licenseBytes, 0, result, idBytes.length + 1, licenseBytes.length);
            result[idBytes.length + licenseBytes.length + 1] = 0x3A;
        }

        return result;
    }
}
