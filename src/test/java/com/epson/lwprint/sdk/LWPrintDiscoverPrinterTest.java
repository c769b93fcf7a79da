/*
 * Starts a network-only printer discovery for one service type and polls until the callback
 * reports a printer, then checks the host and model entries it reported. Before that,
 * Robolectric's Wi-Fi and package-manager shadows are set so the search binds to the loopback
 * address and skips Wi-Fi Direct. The found map is then handed to a new LWPrint, whose status
 * fetch must reach the printer advertised in setUp, so the map has to carry a usable connection.
 */
package com.epson.lwprint.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWifiInfo;

import java.net.InetAddress;
import java.util.Collections;
import java.util.EnumSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/** Bonjour discovery of the stand-in printer, bound to 127.0.0.1 so no multicast leaves the machine. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // shares the sandbox of the other SDK tests
public class LWPrintDiscoverPrinterTest {
	/**
	 * Created and advertised before each test and closed after it, so each test has its own
	 * advertised printer.
	 */
	private StandInLabelPrinter printer;

	@Before
	public void setUp() throws Exception {
		printer = new StandInLabelPrinter();
		printer.advertise();
		// the discovery binds to the address Wi-Fi reports
		Context context = RuntimeEnvironment.getApplication();
		WifiInfo info = ShadowWifiInfo.newInstance();
		shadowOf(info).setInetAddress(InetAddress.getByName("127.0.0.1"));
		shadowOf((WifiManager) context.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);
		// a phone without Wi-Fi Direct: the search is Bonjour only
		shadowOf(context.getPackageManager()).setSystemFeature(PackageManager.FEATURE_WIFI_DIRECT, false);
	}

	@After
	public void tearDown() {
		printer.close();
	}

	@Test
	public void findsPrinterAndItsStatus() throws Exception {
		// Copy-on-write because onFindPrinter may run on a discovery thread while the loop below
		// reads the list.
		final List<Map<String, String>> found = new CopyOnWriteArrayList<Map<String, String>>();
		LWPrintDiscoverPrinter discover = new LWPrintDiscoverPrinter(Collections.singletonList("_pdl-datastream._tcp.local."),
				null, EnumSet.of(LWPrintDiscoverConnectionType.ConnectionTypeNetwork));
		discover.setCallback(new LWPrintDiscoverPrinterCallback() {
			public void onFindPrinter(LWPrintDiscoverPrinter discoverPrinter, Map<String, String> printerInfo) {
				found.add(printerInfo);
			}

			public void onRemovePrinter(LWPrintDiscoverPrinter discoverPrinter, Map<String, String> printerInfo) {
			}
		});
		discover.startDiscover(RuntimeEnvironment.getApplication());
		// Polls for up to 20 seconds, idling the main looper every 50 ms so callbacks posted there
		// are delivered; the assertion below fails if nothing arrived.
		long end = System.currentTimeMillis() + 20000;
		while (found.isEmpty() && System.currentTimeMillis() < end) {
			ShadowLooper.idleMainLooper();
			Thread.sleep(50);
		}
		// Stopped before the assertions, so the search ends even when one of them fails.
		discover.stopDiscover();

		assertTrue("printer found", !found.isEmpty());
		Map<String, String> info = found.get(0);
		assertEquals("127.0.0.1", info.get("host"));
		assertEquals("LW-1000P", info.get("usbmdl"));
		assertEquals("(EPSON LW-1000P)", info.get("product"));
		// the found printer is one a caller can use at once
		LWPrint lwPrint = new LWPrint(RuntimeEnvironment.getApplication());
		// The host and port found by discovery lead the status fetch to the printer, which reports
		// tape width 5.
		lwPrint.setPrinterInformation(info);
		assertEquals(5, lwPrint.getTapeWidthFromStatus(lwPrint.fetchPrinterStatus()));
	}
}
