/*
 * Exchanges single datagrams with a printer on UDP port 9100 and owns the AccessManagerPort9100
 * that the TCP connection also adopts. The constructor builds the access manager around this
 * connection and sets its status length from the "usbmdl" model. open binds a socket with a 3 s
 * receive timeout and resolves the "host" entry. After that, send and receive each move one
 * packet. close drops the socket, so a later open creates a fresh one.
 */
package com.epson.lwprint.sdk.android.androidcore;

import com.epson.lwprint.sdk.LWPrintLogger;
import com.epson.lwprint.sdk.LWPrintProductInformation;
import com.epson.lwprint.sdk.LWPrintUtil;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.Map;

/**
 * UDP通信(Port 9100)によるデバイス接続処理
 */
public class DeviceConnectionPort9100UDP extends DeviceConnectionPort9100 {
	/** 接続・送信・受信を行うソケット */
	DatagramSocket _datagramSocket;
	/**
	 * Resolved once in open from the "host" entry and reused as the destination of every datagram.
	 */
	InetAddress _inetAddress;
	/** ログタグ */
	private final String TAG = getClass().getSimpleName();
	/** ネットワークレスポンスのタイムアウト(3秒) */
	private static final int TIMEOUT = 3000;

	public DeviceConnectionPort9100UDP(Map<String, String> printerInfo) {
		super(printerInfo);
		// The access manager is handed this connection, so it works through these open, send and
		// receive methods.
		this.accessManager = new AccessManagerPort9100(this);
		accessManager.statusLength = new LWPrintProductInformation().getStatusLengthForModel(this.printerInfo.get("usbmdl"));
		this._datagramSocket = null;
	}

	@Override
	public boolean open() {
		// A second open keeps the existing socket and returns true.
		if (this._datagramSocket != null) {
			return true;
		}
		String ipAddress = this.printerInfo.get("host");
		try {
			// Binds to any free local port; the printer address is resolved afterwards, and a
			// lookup failure closes the socket again and returns false.
			this._datagramSocket = new DatagramSocket();
			// receive waits at most 3000 ms; after that it gets a SocketTimeoutException and
			// returns false.
			this._datagramSocket.setSoTimeout(TIMEOUT);
			this._inetAddress = InetAddress.getByName(ipAddress);
			return true;
		} catch (Exception e) {
			LWPrintLogger.w(TAG, "", e);
			this.close();
			return false;
		}
	}

	@Override
	public boolean close() {
		if (this._datagramSocket != null) {
			this._datagramSocket.close();
			this._datagramSocket = null;
		}
		return true;
	}

	/**
	 * 通信エンドポイントにデータを送信する。
	 * 
	 * @param buffer 送信するデータ
	 * @param size 送信するデータのサイズ
	 * @return 送信に失敗した場合はfalse、それ以外はtrue
	 */
	@Override
	public boolean send(byte[] buffer, int size) {
		byte[] newBytes = new byte[size];
		System.arraycopy(buffer, 0, newBytes, 0, size);
		LWPrintLogger.d(TAG, "send(UDP): " + LWPrintUtil.toHexString(newBytes));
		if (this._datagramSocket != null) {
			try {
				// Each call sends the first size bytes of buffer as one datagram; without a socket
				// nothing is sent and true is still returned.
				DatagramPacket packet = new DatagramPacket(buffer, size, this._inetAddress, 9100);
				this._datagramSocket.send(packet);
			} catch (IOException e) {
				LWPrintLogger.w(TAG, "", e);
				return false;
			}
		}
		return true;
	}

	/**
	 * 通信エンドポイントからデータを受信する。タイムアウトまで待つ。
	 * @param buffer 受信するデータの格納先
	 * @param size 受信バッファのサイズ
	 * @return 受信に失敗した場合はfalse、それ以外はtrue
	 */
	@Override
	public boolean receive(byte[] buffer, int size) {
		if (this._datagramSocket != null) {
			try {
				// The datagram is written straight into buffer; a datagram longer than size is cut
				// to size bytes.
				DatagramPacket packet = new DatagramPacket(buffer, size);
				this._datagramSocket.receive(packet);
			} catch (IOException e) {
				LWPrintLogger.w(TAG, "", e);
				return false;
			}
		}
		// All size bytes are logged, so bytes left over from earlier contents appear when the
		// datagram was shorter; without a socket buffer is left untouched and true is returned.
		byte[] newBytes = new byte[size];
		System.arraycopy(buffer, 0, newBytes, 0, size);
		LWPrintLogger.d(TAG, "receive(UDP): " + LWPrintUtil.toHexString(newBytes));
		return true;
	}
}
