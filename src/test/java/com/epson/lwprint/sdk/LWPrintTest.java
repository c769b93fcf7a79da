/*
 * Drives LWPrint jobs against the StandInLabelPrinter on the loopback address. Each test points
 * LWPrint at it through a printer-information map and starts a print or feed, and await idles the
 * main looper until Events has logged the expected phase. Form supplies one page of form data,
 * returns its contents and records which content IDs were asked for. Printed pages come back as
 * rows of packed bits, which blackDots counts and read rotates and decodes with ZXing. Other tests
 * call the Bluetooth status parser and the plist parser directly, or draw a form on a worker
 * thread.
 */
package com.epson.lwprint.sdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

import com.epson.lwprint.sdk.android.androidcore.AccessManagerBluetooth;
import com.epson.lwprint.sdk.android.androidcore.DeviceConnection;
import com.epson.lwprint.sdk.formdata.PlistParser;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.LuminanceSource;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Reader;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.oned.Code39Reader;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;

/** Jobs of LWPrint and LWPrintFormDraw as a caller runs them, against the stand-in printer on 127.0.0.1. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LWPrintTest {
	private static final long TIMEOUT = 30000;
	private static final byte[] PRINT_END = {0x1B, 0x7B, 0x03, 0x40, 0x40, 0x7D};

	private StandInLabelPrinter printer;
	private LWPrint lwPrint;
	private final Events events = new Events();
	private final Form form = new Form();

	@Before
	public void setUp() throws Exception {
		printer = new StandInLabelPrinter();
		lwPrint = new LWPrint(RuntimeEnvironment.getApplication());
		lwPrint.setCallback(events);
		// Host and port point LWPrint at the printer on the loopback interface, port 9100; the
		// model entries match those the discovery test finds.
		Map<String, String> info = new HashMap<String, String>();
		info.put("name", "LW-1000P");
		info.put("product", "(EPSON LW-1000P)");
		info.put("usbmdl", "LW-1000P");
		info.put("host", "127.0.0.1");
		info.put("port", "9100");
		info.put("type", "_pdl-datastream._tcp.local.");
		info.put("domain", "local.");
		info.put("Serial Number", "");
		info.put("Device Class", "");
		info.put("Device Status", "");
		lwPrint.setPrinterInformation(info);
	}

	@After
	public void tearDown() {
		printer.close();
	}

	@Test
	public void printsFormFilledFromDataProvider() throws Exception {
		lwPrint.doPrint(form, params());
		await(events.has("print 4"));

		assertEquals(Arrays.asList("print 1", "print 2", "print 3", "print 4"), events.list());
		assertTrue(form.asked.containsAll(Arrays.asList("text", "image", "barcode", "qr")));
		List<StandInLabelPrinter.Page> pages = printer.pages();
		assertEquals(1, pages.size());
		StandInLabelPrinter.Page page = pages.get(0);
		// 70 mm at 360 dpi along the tape, the 216-dot printable height of tape 5 across it
		assertEquals(992, page.length);
		assertEquals(216, page.width);
		assertEquals(page.length, page.rows.size());
		// text and image leave marks in their stretch of the label; barcode and QR code read back
		assertTrue(blackDots(page, 20, 215) > 100);
		assertTrue(blackDots(page, 215, 380) > 5000);
		// Each symbol is decoded from its own window: the barcode from rows 380 to 720, the QR
		// code from 720 to 960.
		assertEquals("CHK42", read(page, 380, 720, new Code39Reader()));
		assertEquals("Site 7 / 12", read(page, 720, 960, new QRCodeReader()));
		byte[] received = printer.received();
		assertArrayEquals(PRINT_END, Arrays.copyOfRange(received, received.length - PRINT_END.length, received.length));
		assertEquals(1, printer.jobEnvironment()[1]);
	}

	@Test
	public void readsPrinterStatus() {
		Map<String, Integer> status = lwPrint.fetchPrinterStatus();
		assertEquals(0, lwPrint.getDeviceErrorFromStatus(status));
		assertEquals(5, lwPrint.getTapeWidthFromStatus(status));

		printer.setError(21);
		assertEquals(21, lwPrint.getDeviceErrorFromStatus(lwPrint.fetchPrinterStatus()));
		assertEquals(3, lwPrint.getTapeKindFromStatus(Collections.singletonMap("TR", 3)));
	}

	@Test
	public void bluetoothStatusReadsPacketFollowedByCutOffOne() {
		// a whole 64-byte packet, then the next one cut off just after its error key
		final byte[] read = new byte[74];
		// Spaces pad the buffer; the first packet has its fields from byte 0, a newline at byte 62
		// and 0xFF at byte 63, filling 64 bytes, and the second holds only the 10 bytes up to its
		// error key.
		Arrays.fill(read, (byte) ' ');
		byte[] fields = "@ST:00 ER:15 TW:04 TR:02".getBytes(StandardCharsets.US_ASCII);
		System.arraycopy(fields, 0, read, 0, fields.length);
		read[62] = '\n';
		read[63] = (byte) 0xFF;
		System.arraycopy("@ST:00 ER:".getBytes(StandardCharsets.US_ASCII), 0, read, 64, 10);
		// receiveAll is overridden to return the 74 bytes, so the parser runs on this buffer with
		// no Bluetooth link.
		DeviceConnection connection = new DeviceConnection(Collections.singletonMap("usbmdl", "LW-600P")) {
			public byte[] receiveAll(int timeout) {
				return read;
			}
		};
		Map<String, Integer> status = new AccessManagerBluetooth(connection).getPrinterStatus();
		// ER:15 is expected as 21, the value of 15 read as hexadecimal, and TR:02 as 2.
		assertEquals(21, (int) status.get("ER"));
		assertEquals(2, (int) status.get("TR"));
	}

	@Test
	public void emptyDictAndArrayKeepTheirSiblings() {
		// a and c hold an empty dict and an empty array and are dropped, leaving b and d; inside d
		// the empty entries drop too, leaving the one string.
		Map<?, ?> map = (Map<?, ?>) PlistParser.parse(stream("<plist><dict><key>a</key><dict/><key>b</key><string>x</string>"
				+ "<key>c</key><array></array><key>d</key><array><dict/><string>y</string><array/></array></dict></plist>"), true);
		assertEquals(2, map.size());
		assertEquals("x", map.get("b"));
		assertEquals(Collections.singletonList("y"), map.get("d"));
	}

	@Test
	public void paragraphTextNarrowerThanOneCharacterIsDrawn() throws Exception {
		LWPrintFormDraw draw = new LWPrintFormDraw(new Form() {
			public InputStream getFormDataForPage(int page) {
				// A fixed 20 mm label with one paragraph-wrapped text frame whose content width of
				// 1 is narrower than a character.
				return stream("<plist><dict><key>LWTapeLengthAuto</key><false/><key>LWLengthMM</key><real>20</real>"
						+ "<key>LWMargins</key><string>LWMarginsMinimum</string><key>LWFrames</key><array><dict>"
						+ "<key>LWContentType</key><string>LWContentTypeString</string><key>LWContentID</key><string>text</string>"
						+ "<key>LWContentWidth</key><real>1</real><key>LWLineBreakMode</key><string>LWLineBreakModeParagraph</string>"
						+ "</dict></array></dict></plist>");
			}
		});
		draw.setResolution(360);
		draw.setTapeWidth(5);
		draw.beginPage(0);
		Bitmap bitmap = Bitmap.createBitmap(draw.getContentWidthForPage(0), draw.getContentHeightForPage(0), Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(Color.WHITE);
		// A daemon thread joined with TIMEOUT, so a drawing that never ends fails the assertion
		// below instead of hanging the run, and the thread cannot keep the JVM alive.
		Thread drawing = new Thread(() -> draw.drawContent(new Canvas(bitmap), 0));
		drawing.setDaemon(true);
		drawing.start();
		drawing.join(TIMEOUT);
		assertTrue("drawing ended", !drawing.isAlive());
		int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
		bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
		assertTrue(Arrays.stream(pixels).anyMatch(p -> p != Color.WHITE));
	}

	private static InputStream stream(String text) {
		return new ByteArrayInputStream(text.getBytes(StandardCharsets.UTF_8));
	}

	@Test
	public void feedsAndCutsTape() throws Exception {
		lwPrint.doTapeFeed(0);
		await(events.has("feed 4"));
		lwPrint.doTapeFeed(1);
		// The first feed already logged feed 4, so the second one is awaited by count.
		await(() -> events.count("feed 4") == 2);

		// Two feeds reach the printer with one cut in all, and no abort callback was raised.
		assertEquals(2, printer.feeds());
		assertEquals(1, printer.cuts());
		assertTrue(events.list().stream().noneMatch(e -> e.startsWith("abort")));
	}

	@Test
	public void suspendedJobResumesOrCancels() throws Exception {
		// setErrorOnNextJob(32) before the job makes it suspend, logged as suspend 0 32.
		printer.setErrorOnNextJob(32);
		lwPrint.doPrint(form, params());
		await(events.has("suspend 0 32"));
		// The error is cleared before resumeOfPrint so that the resumed job can reach phase 4.
		printer.setError(0);
		lwPrint.resumeOfPrint();
		await(events.has("print 4"));
		assertEquals(2, printer.pages().size());

		// Cleared so the waits below are not met by the first job's suspend and print 4 events.
		events.clear();
		printer.setErrorOnNextJob(32);
		lwPrint.doPrint(form, params());
		await(events.has("suspend 0 32"));
		lwPrint.cancelPrint();
		await(events.has("print 4"));
		// Page counts accumulate over the test, so the cancelled job still adds one page, bringing
		// the total to 3.
		assertEquals(3, printer.pages().size());
	}

	@Test
	public void printerErrorAbortsJobThroughCallback() throws Exception {
		printer.setError(6);
		lwPrint.doPrint(form, params());
		await(events.has("print 4"));

		// Error 6, set before the job, ends it with an abort logged as -5 and 6; phase 4 is still
		// reached and no page is printed.
		assertTrue(events.list().contains("abort -5 6"));
		assertEquals(0, printer.pages().size());
	}

	private static Map<String, Object> params() {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("ParameterKeyCopies", 1);
		params.put("ParameterKeyTapeCut", 1);
		params.put("ParameterKeyHalfCut", true);
		params.put("ParameterKeyPrintSpeed", false);
		params.put("ParameterKeyDensity", 0);
		params.put("ParameterKeyTapeWidth", 5);
		return params;
	}

	private static int blackDots(StandInLabelPrinter.Page page, int from, int to) {
		// Each byte packs eight dots of a row, so its bit count is its number of black dots; rows
		// from up to but not including to are summed.
		int dots = 0;
		for (int r = from; r < to; r++) {
			for (byte b : page.rows.get(r)) {
				dots += Integer.bitCount(b & 0xFF);
			}
		}
		return dots;
	}

	/** Decodes a stretch of the printed rows, turned back to the label's orientation. */
	private static String read(StandInLabelPrinter.Page page, int from, int to, Reader reader) throws Exception {
		int w = to - from;
		byte[] gray = new byte[w * page.width];
		for (int r = from; r < to; r++) {
			byte[] row = page.rows.get(r);
			for (int x = 0; x < page.width; x++) {
				// Bits run most significant first: dot x is mask 0x80 >> x % 8 in byte x / 8, so
				// dot 9 is 0x40 in byte 1.
				boolean black = (row[x / 8] & (0x80 >> (x % 8))) != 0;
				// Row r becomes column r - from and dot x becomes image row page.width - 1 - x,
				// turning the tape upright; with width 216, dot 0 lands on row 215. Black is
				// luminance 0, white 255.
				gray[(page.width - 1 - x) * w + r - from] = (byte) (black ? 0 : 255);
			}
		}
		LuminanceSource source = new PlanarYUVLuminanceSource(gray, w, page.width, 0, 0, w, page.width, false);
		return reader.decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
	}

	/** Runs the main looper (where the print job ends) until the condition holds. */
	private static void await(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + TIMEOUT;
		while (!condition.call()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			ShadowLooper.idleMainLooper();
			Thread.sleep(20);
		}
	}

	/** The test's data: one page of the form in test resources, its text, image, barcode and QR contents. */
	private static class Form implements LWPrintDataProvider {
		final Set<String> asked = new HashSet<String>();

		public void startOfPrint() {
		}

		public void endOfPrint() {
		}

		public void startPage() {
		}

		public void endPage() {
		}

		public int getNumberOfPages() {
			return 1;
		}

		public InputStream getFormDataForPage(int page) {
			return LWPrintTest.class.getResourceAsStream("label.plist");
		}

		public synchronized String getStringContentData(String contentId, int page) {
			asked.add(contentId);
			// The barcode frame gets CHK42; every other string frame, text and QR alike, gets the
			// same text.
			return "barcode".equals(contentId) ? "CHK42" : "Site 7 / 12";
		}

		public synchronized Bitmap getBitmapContentData(String contentId, int page) {
			asked.add(contentId);
			Bitmap bitmap = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
			bitmap.eraseColor(Color.BLACK);
			return bitmap;
		}
	}

	/** What reached LWPrintCallback, as "print 1", "feed 4", "abort -5 6", "suspend 0 32". */
	private static class Events implements LWPrintCallback {
		/**
		 * Callbacks may arrive on threads other than the test's, so every access is synchronized
		 * and list() returns a copy.
		 */
		private final List<String> events = new ArrayList<String>();

		synchronized List<String> list() {
			return new ArrayList<String>(events);
		}

		synchronized void clear() {
			events.clear();
		}

		synchronized int count(String event) {
			int n = 0;
			for (String e : events) if (e.equals(event)) n++;
			return n;
		}

		Callable<Boolean> has(final String event) {
			return () -> list().contains(event);
		}

		private synchronized void add(String event) {
			events.add(event);
		}

		public void onChangePrintOperationPhase(LWPrint lwPrint, int phase) {
			add("print " + phase);
		}

		public void onChangeTapeFeedOperationPhase(LWPrint lwPrint, int phase) {
			add("feed " + phase);
		}

		public void onAbortPrintOperation(LWPrint lwPrint, int errorStatus, int deviceStatus) {
			add("abort " + errorStatus + " " + deviceStatus);
		}

		public void onSuspendPrintOperation(LWPrint lwPrint, int errorStatus, int deviceStatus) {
			add("suspend " + errorStatus + " " + deviceStatus);
		}

		public void onAbortTapeFeedOperation(LWPrint lwPrint, int errorStatus, int deviceStatus) {
			add("feed abort " + errorStatus + " " + deviceStatus);
		}
	}
}
