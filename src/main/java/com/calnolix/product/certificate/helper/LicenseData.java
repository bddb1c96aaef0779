/*
 * Record of one stored license: the license string, its activation time (birthTime), the remaining
 * offline credit and a list of LicenseInfo properties. serialize writes a one-byte license length,
 * up to 255 license bytes, birthTime as 8 bytes, and 8 more bytes holding birthTime/13 plus
 * offlineCount, followed by the bytes of each property. deserialize reads the same layout back,
 * recovering the offline count by subtracting birthTime/13, and parses the remaining bytes as
 * UTF-8 "key:value:" text. parseProperties and toPropertyString share that text format.
 */
package com.calnolix.product.certificate.helper;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

class LicenseData
{
    String license = null;
    long birthTime = 0;
    /**
     * Stored as a short, so a value recovered in deserialize is truncated to 16 bits.
     */
    short offlineCount = 0;
    /**
     * Holds LicenseInfo objects; the casts in serialize and toPropertyString depend on that.
     */
    ArrayList properties = null;

    public LicenseData()
    {
        this(null);
    }

    public LicenseData(String license)
    {
        // A null license becomes an empty string, so serialize can always call getBytes on it.
        if (license == null)
            this.license = new String();
        else
            this.license = license;
        properties = new ArrayList();
    }

    /**
     * Reads colon-terminated fields in pairs: "a:1:b:2:" appends (a,1) and (b,2), while "a:1:b"
     * appends only (a,1) because the last key has no closing value. It appends to the list, so
     * callers clear it first when replacing.
     */
    void parseProperties(String strProps)
    {
        if (strProps == null)
            return;

        int indexStart = 0;
        while (true)
        {
            int indexColon = strProps.indexOf(':', indexStart);
            if (indexColon == -1)
                break;
            String key = strProps.substring(indexStart, indexColon);
            indexStart = indexColon + 1;
            indexColon = strProps.indexOf(':', indexStart);
            if (indexColon == -1)
                break;
            String value = strProps.substring(indexStart, indexColon);
            indexStart = indexColon + 1;
            properties.add(new LicenseInfo(key, value));
        }
    }
    
    void deserialize(byte data[])
    {
        int index = 0;
        // length prefix is written as one unsigned byte
        int len = data[index++] & 0xFF;

        // A zero length leaves an empty license and moves straight on to the two 8-byte fields.
        if (len > 0)
        {
            byte strPack[] = new byte[len];
            try
            {
                // If data is shorter than the stated length, arraycopy throws and the method
                // returns with the later fields left unchanged.
                System.arraycopy(data, index, strPack, 0, strPack.length);
                index += len;

                try
                {
                    license = new String(strPack, "utf-8");
                }
                catch (UnsupportedEncodingException uee)
                {
                    license = new String(strPack);
                }
            }
            catch (Exception ex)
            {
                return;
            }
        }
        else
            license = new String();

        // One 8-byte buffer is reused for both longs, because each value is converted before the
        // next copy overwrites it.
        byte buffLong[] = new byte[8];

        try
        {
            System.arraycopy(data, index, buffLong, 0,
                             buffLong.length);
            index += buffLong.length;

            birthTime = DeviceUtils.bytesToLong(buffLong);
        }
        catch (Exception ex)
        {
            return;
        }

        try
        {
            System.arraycopy(data, index, buffLong, 0,
                             buffLong.length);
            index += buffLong.length;

            long ofcnt = DeviceUtils.bytesToLong(buffLong);
            // Undoes the offset added in serialize: with birthTime 1300 and a stored value of 105,
            // 1300/13 = 100, so offlineCount is 5.
            offlineCount = (short)(ofcnt - birthTime / 13);
        }
        catch (Exception ex)
        {
            return;
        }

        properties.clear();
        // Everything after the two longs is treated as property text; with no bytes left the
        // string is empty and no property is added.
        byte strBuf[] = new byte[data.length - index];
        System.arraycopy(data, index, strBuf, 0,
                         strBuf.length);

        String str = null;
        try
        {
            str = new String(strBuf, "utf-8");
        }
        catch (UnsupportedEncodingException uee)
        {
            str = new String(strBuf);
        }

        parseProperties(str);
   }

    byte[] serialize()
    {
        int bufLen = 0;
        ArrayList bufList = new ArrayList();
        byte dataLicense[];
        try
        {
            dataLicense = license.getBytes("utf-8");
        }
        catch (UnsupportedEncodingException uee)
        {
            dataLicense = license.getBytes();
        }

        // The length has to fit in one byte, so a 300-byte license keeps only its first 255 bytes.
        int len = dataLicense.length <= 255 ? dataLicense.length : 255;

        byte strPack[] = new byte[len + 1];
        strPack[0] = (byte)(len & 0xFF);
        System.arraycopy(dataLicense, 0, strPack, 1,
                         len);
        bufList.add(strPack);
        bufLen += strPack.length;
        
        byte longBuff[] = DeviceUtils.longToBytes(birthTime);
        bufList.add(longBuff);
        bufLen += longBuff.length;
        
        long fc = birthTime / 13;
        // Adds the same birthTime/13 offset that deserialize subtracts, so the pair round-trips as
        // long as the count fits in a short.
        longBuff = DeviceUtils.longToBytes(fc + offlineCount);
        bufList.add(longBuff);
        bufLen += longBuff.length;

        for (Object object : properties)
        {
            LicenseInfo info = (LicenseInfo)object;
            byte buffer[] = info.toBytes();
            // A property whose toBytes returns null adds nothing to the output.
            if (buffer != null)
            {
                bufList.add(buffer);
                bufLen += buffer.length;
            }
        }        

        // The first pass only adds up the sizes, and this second pass copies the pieces in the
        // order they were added.
        byte result[] = new byte[bufLen];
        int startptr = 0;

        for (Object obj : bufList)
        {
            byte buff[] = (byte[])obj;
            System.arraycopy(buff, 0, result, startptr,
                             buff.length);
            startptr += buff.length;
        }

        return result;
    }

    /**
     * Writes each entry's identifier and license as "identifier:license:", the format
     * parseProperties reads back, so "a:1:b:2:" comes out for two entries.
     */
    public String toPropertyString()
    {
        StringBuilder sb = new StringBuilder();
        for (Object object : properties)
        {
            LicenseInfo info = (LicenseInfo)object;
            sb.append(info.identifier + ':' + info.license + ':');
        }
        return sb.toString();
    }
}
