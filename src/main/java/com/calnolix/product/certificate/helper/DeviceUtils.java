/*
 * Static device and byte helpers with no shared state. getMacAddress supplies the identifier the
 * certificate handler looks up, and isNetworkConnected gates the submit worker's service calls.
 * The rest convert between big-endian byte arrays and int or long values, sum a buffer as 4-byte
 * words, and copy a file.
 */
package com.calnolix.product.certificate.helper;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Locale;

@SuppressWarnings("unused")
class DeviceUtils
{
    /**
     * Returns 0 after a full copy, and -1 when the source is missing or a directory or when
     * opening, reading, writing or closing fails; an existing destination is deleted first, so a
     * failed copy can leave it partial or absent.
     */
    static int copyFile(File source, File dest)
    {
        int result = -1;

        //Check basic information of source and destination
        if (source.isDirectory() == false && (source.exists() == true))
        {
            //Remove exists destination
            if (dest.exists() == true)
                dest.delete();

            OutputStream output = null;
            InputStream input = null;
            byte[] buf = new byte[1024];
            result = 0;

            try
            {
                input = new FileInputStream(source);
                output = new FileOutputStream(dest);

                int len = 0;
                // read returns -1 at end of file, which ends the loop; each pass writes exactly
                // the bytes just read.
                while ((len = input.read(buf)) > 0)
                {
                    output.write(buf, 0, len);
                }
            }
            catch (IOException e)
            {
                result = -1;
            }
            finally
            {
                // Closing happens here after success or failure, and an IOException while closing
                // also sets the result to -1.
                try
                {
                    if (input != null)
                        input.close();
                    input = null;

                    if (output != null)
                        output.close();
                    output = null;
                }
                catch (IOException e)
                {
                    result = -1;
                }
            }
        }

        return result;
    }

    /**
     * Reads the first four bytes as a big-endian int, so {0x00, 0x00, 0x01, 0x02} gives 258;
     * masking with 0xFF stops a negative byte from sign-extending over the higher bytes.
     */
    static final int bytesToInt(byte[] buffer)
    {
        return ((buffer[0] & 0xFF) << 24) |
               ((buffer[1] & 0xFF) << 16) |
               ((buffer[2] & 0xFF) << 8 ) |
               (buffer[3] & 0xFF);
    }

    /**
     * Reads the address file of the interface named by the wifi.interface system property, fetched
     * by reflection. When that property cannot be read or is empty, it reads the wlan0 address
     * file instead and asks WifiManager only if that read fails. Returns null when nothing is
     * found.
     */
    static String getMacAddress(Context context)
    {
        Class<?> c = null;
        boolean boolThrowEx = false;
        try
        {
            c = Class.forName("android.os.SystemProperties");
        }
        catch (ClassNotFoundException e)
        {
            boolThrowEx = true;
        }

        String interfaceName = null;
        if (boolThrowEx == false)
        {
            try
            {
                Method getInt = c.getMethod("get", new Class[]{String.class, String.class});
                // The second argument is the default returned when the property is unset, so a
                // missing property gives null and takes the wlan0 path.
                interfaceName = (String)getInt.invoke(null, new Object[]{"wifi.interface", null});
            }
            catch (NoSuchMethodException e)
            {
                boolThrowEx = true;
            }
            catch (IllegalArgumentException e1)
            {
                boolThrowEx = true;
            }
            catch (IllegalAccessException e1)
            {
                boolThrowEx = true;
            }
            catch (InvocationTargetException e1)
            {
                boolThrowEx = true;
            }
        }

        String macaddress = null;
        if ((boolThrowEx == false && interfaceName != null) && interfaceName.equals("") == false)
        {
            try
            {
                // Only the first 17 characters are kept, upper-cased; a failed read here leaves
                // the result null with no further fallback.
                macaddress = readFile("/sys/class/net/" + interfaceName + "/address").toUpperCase().substring(0, 17);
            }
            catch (IOException e1)
            {
            }
        }
        else
        {
            try
            {
                macaddress = readFile("/sys/class/net/wlan0/address").toUpperCase(Locale.US).substring(0, 17);
            }
            catch (IOException e)
            {
                // WifiManager is consulted only when the wlan0 file cannot be read.
                WifiManager mWifi = (WifiManager)context.getSystemService(Context.WIFI_SERVICE);
                WifiInfo info = mWifi.getConnectionInfo();
                if (info != null)
                    macaddress = info.getMacAddress();
            }
        }

        return macaddress;
    }

    /**
     * Reads the whole file into one string, 1024 characters at a time, without trimming.
     */
    static String readFile(String fileName) throws IOException
    {
        StringBuffer strbuf = new StringBuffer((int)1000);
        BufferedReader fr = new BufferedReader(new FileReader(fileName));

        char[] buffer = new char[1024];
        int len = 0;
        while ((len = fr.read(buffer)) != -1)
        {
            strbuf.append(String.valueOf(buffer, 0, len));
        }
        fr.close();

        return strbuf.toString();
    }

    /**
     * Inverse of bytesToInt, most significant byte first: 258 becomes {0x00, 0x00, 0x01, 0x02}.
     */
    static final byte[] intToBytes(int value)
    {
        byte[] buffer = new byte[4];

        buffer[0] = (byte)(value >>> 24);
        buffer[1] = (byte)(value >>> 16);
        buffer[2] = (byte)(value >>> 8);
        buffer[3] = (byte)(value);

        return buffer;
    }

    /**
     * Same big-endian layout as intToBytes over eight bytes, undone by bytesToLong.
     */
    static final byte[] longToBytes(long value)
    {
        byte[] buffer = new byte[8];

        buffer[0] = (byte)(value >>> 56);
        buffer[1] = (byte)(value >>> 48);
        buffer[2] = (byte)(value >>> 40);
        buffer[3] = (byte)(value >>> 32);
        buffer[4] = (byte)(value >>> 24);
        buffer[5] = (byte)(value >>> 16);
        buffer[6] = (byte)(value >>> 8);
        buffer[7] = (byte)(value);

        return buffer;
    }

    static final long bytesToLong(byte[] buffer)
    {
        int nHigh = (((buffer[0] & 0xFF) << 24) |
                     ((buffer[1] & 0xFF) << 16) |
                     ((buffer[2] & 0xFF) << 8 ) |
                     (buffer[3] & 0xFF));

        int nLow = (((buffer[4] & 0xFF) << 24) |
                    ((buffer[5] & 0xFF) << 16) |
                    ((buffer[6] & 0xFF) << 8 ) |
                    (buffer[7] & 0xFF));

        // Each half is masked to 32 unsigned bits before combining. Otherwise a low half of FF FF
        // FF FF, which is -1 as an int, would sign-extend, set every upper bit and wipe out the
        // high half.
        return ((nHigh & 0xFFFFFFFFL) << 32) | (nLow & 0xFFFFFFFFL);
    }

    /**
     * Returns true as soon as any listed network type reports connected; returns false when the
     * connectivity service is unavailable or reports no networks.
     */
    static boolean isNetworkConnected(Context context)
    {
        boolean isConnected = false;
        ConnectivityManager cm = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm != null)
        {
            NetworkInfo[] nes = cm.getAllNetworkInfo();
            if (nes != null && nes.length != 0)
            {
                for (int i = 0; i < nes.length; i++)
                {
                    // Only these mobile, wifi, WiMAX and ethernet types count; any other type is
                    // skipped even when connected.
                    switch (nes[i].getType())
                    {
                        case ConnectivityManager.TYPE_MOBILE:
                        case ConnectivityManager.TYPE_MOBILE_MMS:
                        case ConnectivityManager.TYPE_MOBILE_SUPL:
                        case ConnectivityManager.TYPE_MOBILE_DUN:
                        case ConnectivityManager.TYPE_MOBILE_HIPRI:
                        case ConnectivityManager.TYPE_WIFI:
                        case ConnectivityManager.TYPE_WIMAX:
                        case ConnectivityManager.TYPE_ETHERNET:
                            if (nes[i].isConnected() == true)
                            {
                                isConnected = true;
                            }
                            break;
                    }

                    //We find the first connected network.
                    if (isConnected == true)
                        break;
                }
            }
        }

        return isConnected;
    }

    /**
     * Adds the buffer as big-endian 4-byte words in int arithmetic, so the sum wraps on overflow,
     * and zero-pads a trailing 1 to 3 bytes on the right. For {1, 2, 3, 4, 5} the result is
     * 0x01020304 + 0x05000000 = 0x06020304; null or empty gives 0.
     */
    static final int checksum(byte[] buffer)
    {
        int nChecksum = 0;

        if (buffer != null)
        {
            byte[] temp = new byte[4];

            int cursor = 0;
            while ((buffer.length - cursor) >= 4)
            {
                System.arraycopy(buffer, cursor, temp, 0, 4);
                nChecksum += bytesToInt(temp);

                cursor += 4;
            }

            if ((buffer.length - cursor) < 4)
            {
                int psize = buffer.length - cursor;
                if (psize > 0)
                {
                    //Reset buffer to zero values;
                    for (int i = 0; i < 4; i++)
                        temp[i] = 0;

                    //Copy left bytes to the temp buffer.
                    System.arraycopy(buffer, cursor, temp, 0, psize);
                    nChecksum += bytesToInt(temp);
                }
            }
        }

        return nChecksum;
    }
}
