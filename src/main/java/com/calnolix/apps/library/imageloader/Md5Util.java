/*
 * Turns a string into a key usable as a file name by hashing it with MD5 and printing the digest
 * in base 36.
 */
package com.calnolix.apps.library.imageloader;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Util {

   public static String toHashKey(String key) {
       byte[] md5 = md5Digest(key.getBytes());
       // The 16 digest bytes are read as a signed number, so abs keeps a minus sign out of the
       // key. Base 36 uses only digits and lowercase letters.
       BigInteger bi = new BigInteger(md5);
       return bi.abs().toString(36);
   }

   private static byte[] md5Digest(byte[] data) {
       try {
           MessageDigest messageDigest = MessageDigest.getInstance("MD5");
           messageDigest.update(data);
           return messageDigest.digest();
       } catch (NoSuchAlgorithmException e) {
           com.nostra13.universalimageloader.utils.Logger.error(e);
           return null;
       }
   }

}
