/*
 * Turns a string's MD5 digest, read as a signed big-endian number, into the base-36 text of its
 * absolute value.
 */
package com.calnolix.apps.iemaker.base;

import com.nostra13.universalimageloader.utils.Logger;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Util { 
 
    public static String hashToBase36(String strObj) {
    	
    	// getBytes uses the platform default charset, so the same text can give different results
    	// under different charsets.
    	BigInteger e =   new BigInteger(md5Digest(strObj.getBytes()));
    	
    	
		return e.abs().toString(36);
	}
	
    private static byte[] md5Digest(byte[] key){
    	byte[] b = null;
		try {
			MessageDigest md = MessageDigest.getInstance("MD5"); 
			md.update(key);
			// If the algorithm is unavailable, the error is logged and null is returned.
			b = md.digest();
		} catch (NoSuchAlgorithmException e) {
			
			Logger.error(e);
		}
		return b;
    }

}
