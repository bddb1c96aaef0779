/*
 * Finds a non-loopback address of this device as text, either IPv4 or IPv6 as the caller asks;
 * ShareController uses it to build URLs for shared media.
 */
package com.calnolix.apps.iemaker.base.share;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.Iterator;

import org.apache.http.conn.util.InetAddressUtils;

public class NetworkAddress {

	/**
	 * Get local IP address
	 */
	public static String getLocalIpAddress(boolean useIPv4) {
		try {
			for (Iterator<NetworkInterface> iterNwi = Collections
					.list(NetworkInterface.getNetworkInterfaces()).iterator(); iterNwi          
					.hasNext();) {

				for (Iterator<InetAddress> iterInetA = Collections
						.list(((NetworkInterface) iterNwi.next())
								.getInetAddresses()).iterator(); iterInetA
						.hasNext();) {
					
					InetAddress iAdress = (InetAddress) iterInetA.next();
					if (!iAdress.isLoopbackAddress()) {
						// Interfaces and their addresses are walked in the order the system lists
						// them, and the first match is returned. Addresses are upper-cased, and
						// for IPv6 the zone suffix from '%' onward is dropped.
						String sAddr = iAdress.getHostAddress().toUpperCase();
						boolean isIPv4 = InetAddressUtils.isIPv4Address(sAddr);
						if (useIPv4) {
							if (isIPv4)
								return sAddr;
						} else {
							if (!isIPv4) {
								int iAdressDelim = sAddr.indexOf('%');
								return iAdressDelim < 0 ? sAddr : sAddr
										.substring(0, iAdressDelim);
							}
						}
					}

				}
			}
		} catch (Exception e) {
		}
		// An empty string is returned when nothing matches or when any exception is thrown during
		// the walk.
		return "";
	}
}
