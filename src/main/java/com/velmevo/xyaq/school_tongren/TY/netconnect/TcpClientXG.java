/*
 * A second TCP command channel with the same send-and-wait design as TcpClient, but with its own
 * server settings and its own id counter. A Receive thread started by the constructor runs
 * onReceive, which polls the socket, cuts frames with AqlistPack and hands them to parser. parser
 * files frames with command code 0 into hasReceive under their id. sendCmd assigns an id, writes
 * the frame and polls hasReceive every 20 ms until the matching reply arrives or timeOut
 * milliseconds pass, and returns null on timeout.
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

public class TcpClientXG {
	public static final String IPADDR = "203.0.113.20";
	public static final int PORT = 8989;

	private static final String TAG = "TcpClientXG";

	private Context context;
	private Socket mScoket;
	private final int TIMEOUT = 15000;
	private Receive mReceive;

	/**
	 * This counter is separate from TcpClient.startId, so ids on this channel run 1, 2, 3
	 * independently of the other client.
	 */
	static int startId = 0;

	private byte[] cmdId = {0};
	private boolean requireService = true;
	private XGPClient civnClient;

	private Map<Integer, byte[]> hasReceive = Collections
			.synchronizedMap(new HashMap<Integer, byte[]>());

	public TcpClientXG(Context context) {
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
		// A failed connect throws IOException straight to the caller before anything is written.
		Socket socket = getmScoket();
		try {
			OutputStream out = socket.getOutputStream();
			out.write(data);
			out.flush();
			
		} catch (IOException e) {
			e.printStackTrace();
			throw new IOException("发送数据失败");
			
		}
		
		// This must equal the little-endian value that parser reads from bytes 10 to 13, or the
		// reply goes unmatched.
		int cmdIdint = DataUtil.byteArrayToInt(cmdId);
		
		Log.i(TAG, "cmdId:" + cmdIdint);
		long nowTime = System.currentTimeMillis();
		while (true) {
			long curTime = System.currentTimeMillis();
			long delay = curTime - nowTime;
			if (delay > timeOut)
				break;

			// The lock on the map makes the lookup and get atomic against parser's put, and a hit
			// returns a copy at once.
			synchronized ((hasReceive)) {
				if (hasReceive.containsKey(cmdIdint)) {
					byte[] bytes = hasReceive.get(cmdIdint);
					Log.i(TAG, "received len=" + bytes.length);
					hasReceive.remove(cmd.getCmdId());
					answer = new byte[bytes.length];
					System.arraycopy(bytes, 0, answer, 0, bytes.length);
					return answer;
				}
			}

			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}

		}
		Log.i(TAG, "超时连接");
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
				// Reading only after available() reports bytes keeps read from blocking, so
				// requireService is rechecked on each pass.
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
					// Leftover bytes after the last complete frame start the next buffer. For a
					// 50-byte pack with tailIndex 49, ct is 0 and nothing is kept.
					int ct = pack.length - aqlistPack.tailIndex - 1;
					if (ct > 0) {
						bos.write(pack, aqlistPack.tailIndex + 1, ct);
						pack = bos.toByteArray();// 获取剩余数据
					}
				}
			} catch (Exception e) {
				// After an exception the socket is dropped and the next pass reconnects.
				bos.reset();
				dropSocket();
			}
		}
	}

	public void closeSocket() {
		requireService = false;
		dropSocket();
	}

	/**
	 * Clearing mScoket makes the next getmScoket call connect afresh, and XGPClient's loginId is
	 * reset to 0 at the same time.
	 */
	private void dropSocket() {
		if (mScoket != null && !mScoket.isClosed()) {
			try {
				mScoket.close();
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
			// Command code comes from bytes 8 to 9 and the id from bytes 10 to 13, little-endian.
			short cmdCode = (short) ((data[8] & 0xFF) + ((data[9] & 0xFF) << 8));// 命令
			int cmdId = (data[10] & 0xFF) + ((data[11] & 0xFF) << 8) + ((data[12] & 0xFF) << 16)
					+ ((data[13] & 0xFF) << 24);// ID
			Log.i(TAG, "received cmdCode=" + cmdCode + " cmdId:" + cmdId);
			// Frames with any other command code are dropped without logging, unlike in TcpClient.
			// A frame under 14 bytes throws, and onReceive then drops the socket.
			if (cmdCode == 0x0000) {
				synchronized (hasReceive) {
					hasReceive.put(cmdId, data);
				}
			}
		}

	}

	/**
	 * Synchronized, so both threads reuse one connection. A new socket must connect within TIMEOUT
	 * ms, and its reads also time out after TIMEOUT.
	 */
	private synchronized Socket getmScoket() throws IOException {

		if (mScoket != null && mScoket.isConnected()) {
			return mScoket;
		} else {
			mScoket = new Socket();
			// Address and port are settings (prefs ty_xg_ip, ty_xg_port); IPADDR and PORT are the defaults.
			PrefsHelper prefs = PrefsHelper.getPrefsHelper(context);
			mScoket.connect(new InetSocketAddress(prefs.getPref("ty_xg_ip", IPADDR),
					Integer.parseInt(prefs.getPref("ty_xg_port", PORT + ""))),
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
		synchronized (TcpClientXG.class) {
			tmp = ++startId;
		}
		return DataUtil.parserIntToBytes(tmp);
	}

}
