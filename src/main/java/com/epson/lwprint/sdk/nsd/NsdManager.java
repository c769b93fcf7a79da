/*
 * Wraps one JmDNS instance, created on the given local address, for mDNS service browsing. Each of
 * the package's own ServiceListeners gets one JmDNS adapter that wraps every JmDNS event in a
 * ServiceEvent and forwards it. The adapter is kept in a map so the same listener can later be
 * removed from JmDNS. close ends the JmDNS instance and ignores an IOException from it.
 */
package com.epson.lwprint.sdk.nsd;

import com.epson.lwprint.sdk.nsd.service.ServiceEvent;
import com.epson.lwprint.sdk.nsd.service.ServiceListener;

import java.io.IOException;
import java.net.InetAddress;
import java.util.HashMap;
import java.util.Map;

import javax.jmdns.JmDNS;

/**
 * Bonjour (mDNS) browsing bound to one local address; hands on to JmDNS.
 */
public class NsdManager {
	private final JmDNS jmdns;
	/**
	 * One adapter per listener, reused for every service type; entries are never removed, so a
	 * listener taken off one type keeps the same adapter for the others.
	 */
	private final Map<ServiceListener, javax.jmdns.ServiceListener> listeners =
			new HashMap<ServiceListener, javax.jmdns.ServiceListener>();

	public NsdManager(InetAddress address) throws IOException {
		jmdns = JmDNS.create(address);
	}

	public synchronized void addServiceListener(String type, final ServiceListener listener) {
		javax.jmdns.ServiceListener adapter = listeners.get(listener);
		if (adapter == null) {
			adapter = new javax.jmdns.ServiceListener() {
				public void serviceAdded(javax.jmdns.ServiceEvent event) {
					listener.serviceAdded(new ServiceEvent(event));
				}

				public void serviceRemoved(javax.jmdns.ServiceEvent event) {
					listener.serviceRemoved(new ServiceEvent(event));
				}

				public void serviceResolved(javax.jmdns.ServiceEvent event) {
					listener.serviceResolved(new ServiceEvent(event));
				}
			};
			listeners.put(listener, adapter);
		}
		jmdns.addServiceListener(type, adapter);
	}

	public synchronized void removeServiceListener(String type, ServiceListener listener) {
		javax.jmdns.ServiceListener adapter = listeners.get(listener);
		// A listener that was never added is ignored.
		if (adapter != null) {
			jmdns.removeServiceListener(type, adapter);
		}
	}

	public void requestServiceInfo(String type, String name, long timeout) {
		jmdns.requestServiceInfo(type, name, timeout);
	}

	public void unregisterAllServices() {
		jmdns.unregisterAllServices();
	}

	public void close() {
		try {
			jmdns.close();
		} catch (IOException e) {
		}
	}
}
