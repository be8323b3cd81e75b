/*
 * Sends framed commands over one TCP connection and pairs each with its reply by a numeric id. The
 * constructor starts a Receive thread running onReceive, which polls the socket, cuts frames with
 * AqlistPack and lets parser file frames with command code 0 into hasReceive under their id.
 * sendCmd stamps a fresh id, writes the frame, then polls hasReceive until that id appears or the
 * timeout passes. Both threads reach the shared socket through the synchronized getmScoket, and a
 * receive failure drops the socket so that the next pass reconnects.
 */
package com.velmevo.xyaq.school_tongren.TY.netconnect;

import android.content.Context;
import android.util.Log;

import com.velmevo.xyaq.school_tongren.TY.commonUtil.DataUtil;
import com.velmevo.xyaq.school_tongren.TY.netcommand.AqlistPack;
import com.velmevo.xyaq.school_tongren.TY.netcommand.MiddleCMD;
import com.velmevo.xyaq.school_tongren.TY.netservice.XGPClient;
import com.velmevo.xyaq.school_tongren.util.PrefsHelper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TcpClient {
	public static final String IPADDR = "203.0.113.10";
	public static final int PORT = 8902;

	private static final String TAG = "TcpClient";

	private Context context;
	private Socket mScoket;
	private final int TIMEOUT = 15000;
	private Receive mReceive;
	/**
	 * The counter is static, so ids stay unique across all TcpClient instances in the process, and
	 * ++ on it is done under the class lock.
	 */
	static int startId = 0;
	private byte[] cmdId = {0};
	private boolean requireService = true;
	private XGPClient civnClient;
	/**
	 * Written by the receive thread and read by sendCmd; both sides lock the map itself around
	 * their check-and-get or put.
	 */
	private Map<Integer, byte[]> hasReceive = Collections
			.synchronizedMap(new HashMap<Integer, byte[]>());

	public TcpClient(Context context) {
		this.context = context;

		mReceive = new Receive();
		mReceive.start();
	}

	/**
	 * 发送命令
	 *
	 * @param cmd    业务命令对象
	 * @param timeOut 等待时间
	 * @return 请求响应消息
	 */
	public byte[] sendCmd(MiddleCMD cmd, int timeOut) throws IOException {
		byte[] answer = null;
		byte[] cmdId = generateCmdId();
		cmd.setCmdId(cmdId);
		byte[] data = cmd.getData();
		Socket socket = getmScoket();
		try {
			OutputStream out = socket.getOutputStream();
			out.write(data);
			out.flush();
			Log.i(TAG, "数据请求成功");
		} catch (IOException e) {
			e.printStackTrace();
			Log.i(TAG, "数据请求失败");
			throw new IOException("发送数据失败");

		}

		// The key must equal the int that parser decodes from bytes 10 to 13 of the reply, so only
		// a reply carrying this same id is matched.
		int cmdIdint = DataUtil.byteArrayToInt(cmdId);

		Log.i(TAG, "当前命令ID::" + cmdIdint);
		long nowTime = System.currentTimeMillis();
		while (true) {
			long curTime = System.currentTimeMillis();
			long delay = curTime - nowTime;
			// timeOut is in milliseconds. With 3000, the map is checked about 150 times at the 20
			// ms pace below before null is returned.
			if (delay > timeOut)
				break;

			// Holding the map lock stops the containsKey and get pair from interleaving with
			// parser's put.
			synchronized (( hasReceive)) {
				if (hasReceive.containsKey(cmdIdint)) {
					byte[] bytes = hasReceive.get(cmdIdint);
					hasReceive.remove(cmd.getCmdId());
					answer = new byte[bytes.length];
					System.arraycopy(bytes, 0, answer, 0, bytes.length);
					break;
				}
			}

			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}

		}
		if (answer != null) {
			Log.i(TAG, "响应成功,数据长度=" + answer.length);
		} else {
			Log.i(TAG, "响应超时...");
		}
		return answer;
	}

	public void onReceive() {

		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		while (requireService) {
			try {
				// 暂停100ms
				Thread.sleep(100);
				Socket socket = getmScoket();
				InputStream in = socket.getInputStream();
				byte[] buffer = new byte[10240];
				if (in.available() != 0) {
					int len = in.read(buffer);
					bos.write(buffer, 0, len);
					byte[] pack = bos.toByteArray();
					Log.i(TAG, "receiced data len=" + pack.length);

					// 截取数据包
					AqlistPack aqlistPack = new AqlistPack();
					List<byte[]> list = aqlistPack.qlist(pack);
					// 解析数据包
					parser(list);
					// 重置字节数组
					bos.reset();
					// Bytes after the last frame end are kept for the next pass so that a frame
					// split across reads is rejoined. For example, a 120-byte pack with tailIndex
					// 99 gives ct = 20, which keeps bytes 100 to 119.
					int ct = pack.length - aqlistPack.tailIndex - 1;
					if (ct > 0) {
						bos.write(pack, aqlistPack.tailIndex + 1, ct);
						pack = bos.toByteArray();// 获取剩余数据
					}
				}
			} catch (Exception e) {
				// A failure closes the socket; the loop keeps running and reconnects on the next pass.
				bos.reset();
				dropSocket();
			}
		}
	}

	public void closeSocket() {
		requireService = false;
		dropSocket();
	}

	private void dropSocket() {
		if (mScoket != null && !mScoket.isClosed()) {
			try {
				mScoket.close();
				// Losing the socket also resets XGPClient's loginId to 0.
				civnClient = XGPClient.getInstance(context);
				civnClient.loginId = 0;
				mScoket = null;// 标识ScoketNull状态
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 解析数据
	 *
	 * @param list 数据包集合
	 */
	private void parser(List<byte[]> list) {
		for (int i = 0; i < list.size(); i++) {
			byte[] data = list.get(i);
			// Bytes 8 to 9 hold the command code and bytes 10 to 13 hold the id, both
			// little-endian.
			short cmdCode = (short) ((data[8] & 0xFF) + ((data[9] & 0xFF) << 8));// 命令
			int cmdId = (data[10] & 0xFF) + ((data[11] & 0xFF) << 8) + ((data[12] & 0xFF) << 16)
					+ ((data[13] & 0xFF) << 24);// ID
			Log.i(TAG, "received cmdCode=" + cmdCode + " cmdId:" + cmdId);
			// Only frames with code 0 are kept for sendCmd, and a later frame with the same id
			// replaces an earlier one. A frame shorter than 14 bytes throws here, and onReceive
			// handles that by dropping the socket.
			if (cmdCode == 0x0000) {
				Log.i(TAG, hasReceive+"");
				synchronized (hasReceive) {
					hasReceive.put(cmdId, data);
				}
			} else {
				Log.i(TAG, "cmdCode=" + cmdCode + " cmdId:" + cmdId);
			}
		}

	}

	/**
	 * Synchronized, so the receive thread and sendCmd do not each open a socket at the same time.
	 * A new socket gets TIMEOUT ms to connect and the same read timeout, and a non-numeric port
	 * preference makes parseInt throw.
	 */
	private synchronized Socket getmScoket() throws IOException {

		if (mScoket != null && mScoket.isConnected()) {
			return mScoket;
		} else {
			mScoket = new Socket();
			// Address and port are settings (prefs ty_ip, ty_port); IPADDR and PORT are the defaults.
			PrefsHelper prefs = PrefsHelper.getPrefsHelper(context);
			mScoket.connect(new InetSocketAddress(prefs.getPref("ty_ip", IPADDR),
					Integer.parseInt(prefs.getPref("ty_port", PORT + ""))),
					TIMEOUT);
			mScoket.setSoTimeout(TIMEOUT);
			return mScoket;
		}
	}

	private class Receive extends Thread {
		@Override
		public void run() {
			onReceive();
		}
	}

	private byte[] generateCmdId() {
		int tmp;
		synchronized (TcpClient.class) {
			// The first id is 1, and each call adds one.
			tmp = ++startId;
		}
		return DataUtil.parserIntToBytes(tmp);
	}

}
