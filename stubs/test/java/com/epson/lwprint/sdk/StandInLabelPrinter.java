package com.epson.lwprint.sdk;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.jmdns.JmDNS;
import javax.jmdns.ServiceInfo;

/**
 * Stand-in (test sources): an LW-1000P label printer on 127.0.0.1, UDP and TCP port 9100, speaking
 * the layout documented in com.epson.lwprint.sdk.core.command.CommandFilter. UDP answers status,
 * engage/check/release, device information, port status and reset; TCP takes the job stream. After
 * a print end or a tape feed it reports printing (or feeding) for a few status polls, then idle. A
 * test can set a device error, or one that appears when the next job ends, and reads back what was
 * sent: the whole TCP stream, the job environment, the pages with their raster rows, feeds and cuts.
 * advertise() announces it over mDNS (JmDNS) on the loopback interface only.
 */
public class StandInLabelPrinter {
	public static final int PORT = 9100;
	private static final int BUSY_POLLS = 2;

	/** One page as received: its environment values and raster rows. */
	public static class Page {
		public int length;
		public int width;
		public int margin;
		public final List<byte[]> rows = new ArrayList<byte[]>();
	}

	private final DatagramSocket udp;
	private final ServerSocket tcp;
	private final ByteArrayOutputStream received = new ByteArrayOutputStream();
	private final List<Page> pages = new ArrayList<Page>();
	private final List<Integer> packetTypes = new ArrayList<Integer>();
	private byte[] jobEnvironment;
	private Page page;
	private int feeds;
	private int cuts;
	private int pagesThisJob;
	private int state;
	private int busyPolls;
	private int error;
	private int errorOnNextJob;
	private int printedPages;
	private boolean engaged;
	private volatile boolean running = true;
	private JmDNS mdns;

	public StandInLabelPrinter() throws IOException {
		InetAddress loopback = InetAddress.getByName("127.0.0.1");
		udp = new DatagramSocket(null);
		udp.setReuseAddress(true);
		udp.bind(new InetSocketAddress(loopback, PORT));
		tcp = new ServerSocket();
		tcp.setReuseAddress(true);
		tcp.bind(new InetSocketAddress(loopback, PORT));
		thread("udp", new Runnable() {
			public void run() {
				serveUdp();
			}
		});
		thread("tcp", new Runnable() {
			public void run() {
				serveTcp();
			}
		});
	}

	/** Bonjour service "_pdl-datastream._tcp.local." with the TXT entries the SDK's discovery reads, on 127.0.0.1. */
	public void advertise() throws IOException {
		Map<String, String> txt = new HashMap<String, String>();
		txt.put("product", "(EPSON LW-1000P)");
		txt.put("usb_MDL", "LW-1000P");
		mdns = JmDNS.create(InetAddress.getByName("127.0.0.1"), "stand-in-printer");
		mdns.registerService(ServiceInfo.create("_pdl-datastream._tcp.local.", "LW-1000P", PORT, 0, 0, txt));
	}

	public void close() {
		running = false;
		if (mdns != null) {
			try {
				mdns.close();
			} catch (IOException e) {
			}
		}
		udp.close();
		try {
			tcp.close();
		} catch (IOException e) {
		}
	}

	/** Device error code ("ER") reported from now on; 0 clears it. */
	public synchronized void setError(int code) {
		error = code;
	}

	/** Device error that appears when the next job's printing ends (its last page counts as not printed). */
	public synchronized void setErrorOnNextJob(int code) {
		errorOnNextJob = code;
	}

	public synchronized byte[] received() {
		return received.toByteArray();
	}

	public synchronized byte[] jobEnvironment() {
		return jobEnvironment;
	}

	public synchronized List<Page> pages() {
		return new ArrayList<Page>(pages);
	}

	public synchronized int feeds() {
		return feeds;
	}

	public synchronized int cuts() {
		return cuts;
	}

	public synchronized List<Integer> packetTypes() {
		return new ArrayList<Integer>(packetTypes);
	}

	private void thread(String name, Runnable body) {
		Thread t = new Thread(body, "stand-in printer " + name);
		t.setDaemon(true);
		t.start();
	}

	private void serveUdp() {
		byte[] buffer = new byte[256];
		while (running) {
			try {
				DatagramPacket request = new DatagramPacket(buffer, buffer.length);
				udp.receive(request);
				byte[] reply = answer(Arrays.copyOf(request.getData(), 32));
				udp.send(new DatagramPacket(reply, reply.length, request.getSocketAddress()));
			} catch (IOException e) {
				if (!running) return;
			}
		}
	}

	private synchronized byte[] answer(byte[] header) {
		int type = ((header[2] & 0xFF) << 8) | (header[3] & 0xFF);
		packetTypes.add(type);
		byte[] payload;
		switch (type) {
			case 1:
				payload = status();
				break;
			case 2:
				engaged = true;
				payload = new byte[] {1, 0, 0};
				break;
			case 4:
				payload = new byte[] {1, (byte) (engaged ? 0 : 1), 0};
				break;
			case 3:
				engaged = false;
				payload = new byte[] {1, 0, 0};
				break;
			case 5:
				payload = new byte[64];
				byte[] model = "LW-1000P".getBytes(StandardCharsets.US_ASCII);
				System.arraycopy(model, 0, payload, 0, model.length);
				System.arraycopy(model, 0, payload, 32, model.length);
				break;
			case 256:
				payload = new byte[] {0x10};
				break;
			default:
				payload = new byte[0];
				break;
		}
		byte[] reply = Arrays.copyOf(header, 32 + payload.length);
		System.arraycopy(payload, 0, reply, 32, payload.length);
		return reply;
	}

	/** ST, ER, TW, TR, IR, TO, EI, EJ, RR, PP, ER2, padded to the LW-1000P's 20 bytes */
	private byte[] status() {
		int st = 0;
		if (busyPolls > 0) {
			busyPolls--;
			st = state;
		} else if (errorOnNextJob != 0 && state != 0) {
			error = errorOnNextJob;
			errorOnNextJob = 0;
			printedPages = pagesThisJob - 1;
		} else if (state != 0) {
			printedPages = pagesThisJob;
		}
		if (busyPolls == 0 && st == 0) state = 0;
		byte[] s = new byte[20];
		s[0] = (byte) st;
		s[1] = (byte) error;
		s[2] = 5;
		s[9] = (byte) printedPages;
		s[10] = (byte) error;
		return s;
	}

	private void serveTcp() {
		while (running) {
			try (Socket socket = tcp.accept()) {
				read(new DataInputStream(socket.getInputStream()));
			} catch (EOFException e) {
				// the SDK closes the data connection after each job
			} catch (IOException e) {
				if (!running) return;
			}
		}
	}

	private void read(DataInputStream in) throws IOException {
		while (true) {
			int b = in.readUnsignedByte();
			record(new byte[] {(byte) b});
			if (b == 0x0C) {
				synchronized (this) {
					pages.add(page);
					pagesThisJob++;
					page = null;
				}
			} else if (b == 0x1B && in.readUnsignedByte() == 0x7B) {
				int n = in.readUnsignedByte();
				byte[] payload = read(in, n - 2);
				byte[] tail = read(in, 2);
				record(new byte[] {0x7B, (byte) n});
				record(payload);
				record(tail);
				command(payload);
			} else {
				// raster row 1B 2E 00 00 00 01 nL nH, then the row's bytes
				byte[] head = read(in, 6);
				int width = (head[4] & 0xFF) | ((head[5] & 0xFF) << 8);
				byte[] row = read(in, (width + 7) / 8);
				record(new byte[] {0x2E});
				record(head);
				record(row);
				synchronized (this) {
					page.rows.add(row);
				}
			}
		}
	}

	private synchronized void command(byte[] p) {
		switch (p[0]) {
			case 'J':
				jobEnvironment = p;
				pagesThisJob = 0;
				printedPages = 0;
				break;
			case 'P':
				page = new Page();
				page.length = (p[1] & 0xFF) | ((p[2] & 0xFF) << 8);
				page.width = (p[3] & 0xFF) | ((p[4] & 0xFF) << 8);
				page.margin = (p[5] & 0xFF) | ((p[6] & 0xFF) << 8);
				break;
			case 0x40:
				startBusy(1);
				break;
			case 0x2B:
				feeds++;
				if (p[1] == 1) cuts++;
				startBusy(2);
				break;
			default:
				break;
		}
	}

	private void startBusy(int st) {
		state = st;
		busyPolls = BUSY_POLLS;
	}

	private static byte[] read(DataInputStream in, int n) throws IOException {
		byte[] data = new byte[n];
		in.readFully(data);
		return data;
	}

	private synchronized void record(byte[] data) {
		received.write(data, 0, data.length);
	}
}
