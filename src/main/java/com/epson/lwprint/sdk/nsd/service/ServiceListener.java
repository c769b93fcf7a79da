/*
 * Callbacks for a service being added, removed or resolved, each given the wrapped ServiceEvent.
 */
package com.epson.lwprint.sdk.nsd.service;

public interface ServiceListener {
	void serviceAdded(ServiceEvent event);

	void serviceRemoved(ServiceEvent event);

	void serviceResolved(ServiceEvent event);
}
