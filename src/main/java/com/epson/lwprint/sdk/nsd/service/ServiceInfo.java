package com.epson.lwprint.sdk.nsd.service;

import java.net.InetAddress;

/**
 * A service's addresses, port and raw TXT record (JmDNS service information underneath).
 */
public class ServiceInfo {
	/**
	 * Every getter forwards to this JmDNS object; nothing is copied or cached here.
	 */
	private final javax.jmdns.ServiceInfo info;

	public ServiceInfo(javax.jmdns.ServiceInfo info) {
		this.info = info;
	}

	public InetAddress[] getInetAddresses() {
		return info.getInetAddresses();
	}

	/** TXT record as sent: length-prefixed "key=value" entries */
	public byte[] getTextBytes() {
		return info.getTextBytes();
	}

	public String getName() {
		return info.getName();
	}

	public int getPort() {
		return info.getPort();
	}

	public String getType() {
		return info.getType();
	}

	public String getDomain() {
		return info.getDomain();
	}
}
