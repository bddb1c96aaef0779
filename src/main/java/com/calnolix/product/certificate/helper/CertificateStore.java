/*
 * Stores one licence record per identifier in the private preferences file "certificate", as
 * Base64 of LicenseData's serialized bytes under "licence_" plus the identifier. setIdentifier
 * must run first, because it fixes the key and loads the record that the other methods edit.
 */
package com.calnolix.product.certificate.helper;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.util.UUID;

/**
 * The licence record of one device identifier, kept in private preferences. save, addCertificate,
 * removeCertificates and reset change the record in memory; commit (or save()) writes it.
 */
class CertificateStore
{
    private final SharedPreferences prefs;
    private String identifier;
    private LicenseData data;

    CertificateStore(Context context)
    {
        prefs = context.getSharedPreferences("certificate", Context.MODE_PRIVATE);
    }

    /**
     * Before setIdentifier this gives "licence_null", since Java concatenates null as that text.
     */
    private String key()
    {
        return "licence_" + identifier;
    }

    void setIdentifier(String identifier)
    {
        this.identifier = identifier;
        // Overwrites any uncommitted record, which is lost rather than written.
        data = load();
    }

    /**
     * A random identifier made once and kept, for a device that reports no address.
     */
    String getDefaultIdentifier()
    {
        String id = prefs.getString("default_identifier", null);
        if (id == null)
        {
            id = UUID.randomUUID().toString();
            // commit returns only after the write, so the id is on disk before it is returned.
            prefs.edit().putString("default_identifier", id).commit();
        }
        return id;
    }

    boolean hasData()
    {
        return data != null;
    }

    LicenseData load()
    {
        String stored = prefs.getString(key(), null);
        if (stored == null)
            return null;
        LicenseData d = new LicenseData();
        d.deserialize(Base64.decode(stored, Base64.NO_WRAP));
        return d;
    }

    void save(LicenseData d)
    {
        data = d;
    }

    void addCertificate(LicenseData d)
    {
        save(d);
    }

    void removeCertificates()
    {
        data = null;
    }

    void reset()
    {
        removeCertificates();
    }

    void save()
    {
        commit();
    }

    void commit()
    {
        // With no record the key is removed, so the next load for this identifier returns null.
        if (data == null)
            prefs.edit().remove(key()).commit();
        else
            prefs.edit().putString(key(), Base64.encodeToString(data.serialize(), Base64.NO_WRAP)).commit();
    }

    void clear()
    {
        data = null;
        commit();
    }

    void clearCertificate()
    {
        clear();
    }

    /**
     * The end of the licence in ms, from its "deadline" property; without one the licence is always
     * checked online.
     */
    long getDeadline()
    {
        // The first "deadline" property wins, and its license text must parse as a long or
        // NumberFormatException is thrown; with no record or no such property the result is
        // Long.MAX_VALUE.
        if (data != null)
            for (Object o : data.properties)
                if ("deadline".equals(((LicenseInfo) o).identifier))
                    return Long.parseLong(((LicenseInfo) o).license);
        return Long.MAX_VALUE;
    }
}
