/*
 * Holds a string constant used as the device-address parameter key.
 */
package com.obdetro.resinity.TemperatureSensor;

class Defs
{
	static final String PARAM_DEVICE_ADDRESS = "devadr";
}
