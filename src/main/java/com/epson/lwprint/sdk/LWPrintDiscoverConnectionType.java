/*
 * Which transports a printer search covers: all, network or Bluetooth.
 */
package com.epson.lwprint.sdk;

public enum LWPrintDiscoverConnectionType {
	ConnectionTypeAll,
	ConnectionTypeNetwork,
	ConnectionTypeBluetooth
}
