/*
 * Builds a 16-character permutation of the hex digits from a long, then uses it to translate
 * strings back to plain hex digits.
 */
package com.calnolix.product.certificate.helper;

public class HexEncoder
{
    /**
     * Takes the mixed-radix digits of the value, modulo 16, then 15, down to 1, and replaces a
     * digit already used by the smallest unused one, so each hex digit appears once. For 1 the
     * table is 1023456789ABCDEF; for 0 it stays 0123456789ABCDEF.
     */
    public HexEncoder(long baseOnValue)
    {
        //Create character mapping table based on birth time of license.
        StringBuffer tmp = new StringBuffer("                ");

        int usedBits = 0;
        int baseValue = 16;
        long srcValue = baseOnValue;
        for (int i = 0; i < 16; i++)
        {
            int v = (int)(srcValue % baseValue);

            //Remap the number character
            int rbits = 1 << v;
            if ((usedBits & rbits) != 0)
            {
                for (int k = 0; k < 16; k++)
                {
                    rbits = 1 << k;
                    if ((usedBits & rbits) == 0)
                    {
                        v = k;
                        break;
                    }
                }
            }
            usedBits |= rbits;

            //Set mapping character in buffer
            srcValue = srcValue / baseValue;
            tmp.replace(i, i + 1, hexDigits.substring(v, v + 1));

            baseValue--;
        }

        mapping = tmp.toString();
    }

    /**
     * Each character found at position p of the table becomes hex digit p, and other characters,
     * including lower-case letters, stay as they are. With table 1023456789ABCDEF the string 10AB
     * becomes 01AB; null in gives null.
     */
    public String remap(String numberString)
    {
        String result = null;

        if (numberString != null)
        {
            int v;
            int tmp = -1;
            StringBuffer remap = new StringBuffer(numberString);
            for (int i = 0; i < remap.length(); i++)
            {
                tmp = mapping.indexOf(remap.charAt(i));

                //Remap the character
                if (tmp != -1)
                {
                    v = tmp;
                    remap.replace(i, i + 1, hexDigits.substring(v, v + 1));
                }
            }

            result = remap.toString();
        }

        return result;
    }

    public void release()
    {
    }

    private String mapping;
    private String hexDigits = new String("0123456789ABCDEF");
}
