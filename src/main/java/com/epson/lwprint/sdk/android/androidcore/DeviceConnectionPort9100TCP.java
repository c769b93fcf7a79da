/*
 * Sends print data to a printer over a TCP stream on port 9100, while printer information and the
 * access manager come from a UDP connection that the constructor opens. The constructor opens that
 * UDP connection first and adopts its accessManager and printerInfo. open connects the socket only
 * when none exists, and send writes and flushes through buffered streams. close releases the
 * streams and then the socket, so open can reconnect. receive does no work, so any reply from the
 * printer has to come through the UDP side.
 */
package com.epson.lwprint.sdk.android.androidcore;

import com.epson.lwprint.sdk.LWPrintLogger;
import com.epson.lwprint.sdk.LWPrintProductInformation;
import com.epson.lwprint.sdk.LWPrintUtil;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.util.Map;

/**
 * TCP通信(Port 9100)によるデバイス接続処理
 */
public class DeviceConnectionPort9100TCP extends DeviceConnectionPort9100 {
	/** 接続・送信・受信を行うソケット */
	Socket _socket;
	/**
	 * Buffered streams over _socket; both are null until open succeeds and are set back to null by
	 * close.
	 */
	InputStream _inputStream;
	OutputStream _outputStream;
	/** UDPでの接続情報。アクセス管理とプリンター情報をこちらから取得する */
	DeviceConnectionPort9100UDP _connectionDatagram;
	boolean isResolving;

	/** ログタグ */
	private final String TAG = getClass().getSimpleName();
	/**
	 * ネットワークレスポンスのタイムアウト
	 */
	private static final int TIMEOUT = 120000;

	public DeviceConnectionPort9100TCP(Map<String, String> printerInfo) {
		super(printerInfo);
		if (_connectionDatagram != null) {
			_connectionDatagram.close();
		}
		// The UDP connection is opened right away and its accessManager and printerInfo replace
		// this object's own.
		_connectionDatagram = new DeviceConnectionPort9100UDP(printerInfo);
		_connectionDatagram.open();
		accessManager = _connectionDatagram.accessManager;
		super.printerInfo = _connectionDatagram.printerInfo;
		// The lookup runs after printerInfo has been replaced, so it reads the "usbmdl" entry from
		// the UDP connection's map.
		accessManager.statusLength = new LWPrintProductInformation().getStatusLengthForModel(this.printerInfo.get("usbmdl"));
	}

	@Override
	public boolean open() {
		String ipAddress = this.printerInfo.get("host");
		isResolving = true;
		// When a socket already exists, open keeps it and returns true without connecting again.
		if (this._socket == null) {
			try {
				this._socket = new Socket(ipAddress, 9100);
				// A read blocks for at most 120000 ms (120 s) and then throws
				// SocketTimeoutException.
				this._socket.setSoTimeout(TIMEOUT);
				this._inputStream = new BufferedInputStream(this._socket.getInputStream());
				this._outputStream = new BufferedOutputStream(this._socket.getOutputStream());
			} catch (Exception e) {
				LWPrintLogger.w(TAG, "", e);
				return false;
			}
		}
		return true;
	}

	@Override
	public boolean close() {
		// Output is closed first so that buffered bytes are flushed before the socket goes; close
		// errors are ignored, and each field is still reset to null.
		if (_outputStream != null) {
			try {
				_outputStream.close();
			} catch (IOException e) {
			}
			_outputStream = null;
		}
		if (_inputStream != null) {
			try {
				_inputStream.close();
			} catch (IOException e) {
			}
			_inputStream = null;
		}
		if (_socket != null) {
			try {
				_socket.close();
			} catch (IOException e) {
			}
			_socket = null;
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
		// The copy exists only for the hex log; a size larger than buffer.length makes arraycopy
		// throw IndexOutOfBoundsException before anything is sent.
		byte[] newByte = new byte[size];
		System.arraycopy(buffer, 0, newByte, 0, size);
		LWPrintLogger.d(TAG, "send(TCP): " + LWPrintUtil.toHexString(newByte));
		// With no open stream nothing is written, and the method still returns true.
		if (_outputStream != null) {
			try {
				_outputStream.write(buffer, 0, size);
				_outputStream.flush();
			} catch (IOException e) {
				LWPrintLogger.w(TAG, "", e);
				return false;
			}
		}
		LWPrintLogger.d(TAG, "send(TCP): success");
		return true;
	}

	/**
	 * 受信処理。TCPでは何もしない。
	 * @param buffer 受信するデータの格納先
	 * @param size 受信バッファのサイズ
	 * @return 常にtrue
	 */
	@Override
	public boolean receive(byte[] buffer, int size) {
		return true;
	}
}
