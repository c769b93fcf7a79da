/*
 * Wraps a JmDNS service event so callers read its name and type, and get its info as a newly built
 * ServiceInfo wrapper on each call.
 */
package com.epson.lwprint.sdk.nsd.service;

/**
 * A service seen by NsdManager (JmDNS event underneath).
 */
public class ServiceEvent {
	private final javax.jmdns.ServiceEvent event;

	public ServiceEvent(javax.jmdns.ServiceEvent event) {
		this.event = event;
	}

	public String getName() {
		return event.getName();
	}

	public String getType() {
		return event.getType();
	}

	public ServiceInfo getInfo() {
		return new ServiceInfo(event.getInfo());
	}
}
