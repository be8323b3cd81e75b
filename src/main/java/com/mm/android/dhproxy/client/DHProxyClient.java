/*
 * Wraps a native proxy library so that Java code can open port mappings to remote peers identified
 * by a uuid string. One of the two init methods must succeed first: each stores the native handle
 * in mHandle, and every later method passes that handle to its matching native function. While the
 * handle is 0 or -1, each wrapper returns -1 (or "failed" for getDeviceInfo) without calling
 * native code, so callers should check init's result before using the rest.
 */
package com.mm.android.dhproxy.client;

import android.util.Log;

public class DHProxyClient
{
	static {
		// Runs once when the class loads, so every native method below resolves against this
		// library; if the library is missing, loading the class fails.
		System.loadLibrary("ToUProxy");
	}
	/**
	 * Starts at -1, and 0 or -1 both mean "no usable session", so a new instance refuses calls
	 * until init succeeds.
	 */
	private long mHandle = -1;
	public boolean init(String svraddr, int svrport, String svrkey)
	{
		// A failed call still overwrites mHandle, so a session from an earlier successful init is
		// lost and later calls return -1.
		mHandle = Init(svraddr, svrport, svrkey);
		if (mHandle == 0 || mHandle == -1)
		{
			return false;
		}

		Log.d("proxy_log", "init:" + mHandle);
		return true;
	}
	
	public boolean initWithName(String svraddr, int svrport, String svrkey, String username)
	{
		// Same contract as init, with an extra username passed to the native side.
		mHandle = InitWithName(svraddr, svrport, svrkey, username);
		if (mHandle == 0 || mHandle == -1)
		{
			return false;
		}

		Log.d("proxy_log", "initWithName:" + mHandle);
		return true;
	}

	public int addPort(String uuid, int remote_port, int local_port)
	{
		if (0 == mHandle || -1 == mHandle)
		{
			return -1;
		}
		Log.d("proxy_log", "addPort:" + mHandle);
		return AddPort(uuid, mHandle, remote_port, local_port);
	}
	
	/**
	 * Same checks as addPort, with a timeout forwarded unchanged to the native call.
	 */
	public int addPortSync(String uuid, int remote_port, int local_port, int timeout)
	{
		if (0 == mHandle || -1 == mHandle)
		{
			return -1;
		}
		Log.d("proxy_log", "addPortSync:" + mHandle);
		return AddPortSync(uuid, mHandle, remote_port, local_port, timeout);
	}

	public int delPort(int port)
	{
		if (0 == mHandle || -1 == mHandle)
		{
			return -1;
		}
		Log.d("proxy_log", "delPort:" + mHandle);
		return DelPort(port, mHandle);
	}

	public int portStatus(int port)
	{
		if (0 == mHandle || -1 == mHandle)
		{
			return -1;
		}
		Log.d("proxy_log", "portStatus:" + mHandle);
		return PortStatus(port, mHandle);
	}

	public int status()
	{
		if (0 == mHandle || -1 == mHandle)
		{
			return -1;
		}
		Log.d("proxy_log", "status:" + mHandle);
		return Status(mHandle);
	}

	public int query(String uuid)
	{
		if (0 == mHandle || -1 == mHandle)
		{
			return -1;
		}
		Log.d("proxy_log", "query:" + mHandle);
		return Query(uuid, mHandle);
	}

	public int queryRate(int port, DHProxyRateParam param)
	{
		if (0 == mHandle || -1 == mHandle)
		{
			return -1;
		}
		Log.d("proxy_log", "queryRate:" + mHandle);
		return QueryRate(port, param, mHandle);
	}

	public int queryRemoteInfo(int port, DHProxyRemotePortInfo info)
	{
		if (0 == mHandle || -1 == mHandle)
		{
			return -1;
		}
		Log.d("proxy_log", "queryRemoteInfo:" + mHandle);
		return QueryRemoteInfo(port, info, mHandle);
	}	
	
	public int p2pSetOption(int options, int value)
	{
		if (0 == mHandle || -1 == mHandle)
		{
			return -1;
		}
		Log.d("proxy_log", "" + mHandle);
		return P2PSetOption(options, value, mHandle);
	}
	
	public int p2pGetOption(int options)
	{
		if (0 == mHandle || -1 == mHandle)
		{
			return -1;
		}
		Log.d("proxy_log", "" + mHandle);
		return P2PGetOption(options, mHandle);
	}	
	
	public int setLogLevel(int level)
	{
		if (0 == mHandle || -1 == mHandle)
		{
			return -1;
		}
		Log.d("proxy_log", "setLogLevel:" + mHandle);
		return SetLogLevel(level, mHandle);
	}
	
	public String getDeviceInfo(String uuid)
	{
		if (0 == mHandle || -1 == mHandle)
		{
			// A sentinel string is returned here instead of null, so callers compare the result
			// against "failed" rather than checking for null.
			return "failed";
		}
		Log.d("proxy_log", "getDeviceInfo:" + mHandle);
		return GetDeviceInfo(uuid, mHandle);
	}
	
	public int regP2PTraversalInfoHandler(DHProxyEventNotifier notifier)
	{
		if (0 == mHandle || -1 == mHandle)
		{
			return -1;
		}
		Log.d("proxy_log", "regP2PTraversalInfoHandler:" + mHandle);
		// The notifier object is handed to native code together with the current handle.
		return RegP2PTraversalInfoHandler(notifier,mHandle);
	}
	
	public int exit()
	{
		if (0 == mHandle || -1 == mHandle)
		{
			return -1;
		}
		Log.d("proxy_log", "exit:" + mHandle);
		// mHandle is left unchanged here, so the guard in other methods still sees the old value
		// after exit.
		return Exit(mHandle);
	}
	
	/**
	 * Every native function except the two init calls takes the handle explicitly, so this object
	 * carries no native state other than mHandle.
	 */
	private native long Init(String svraddr, int svrport, String svrkey);
	private native long InitWithName(String svraddr, int svrport, String svrkey, String username);
	private native int AddPort(String uuid, long handle, int remotePort, int localPort);
	private native int AddPortSync(String uuid, long handle, int remotePort, int localPort, int timeout);
	private native int DelPort(int port, long handle);
	private native int PortStatus(int port, long handle);
	private native int Status(long handle);
	private native int Query(String uuid, long handle);
	private native int QueryRate(int port, DHProxyRateParam param, long handle);
	private native int QueryRemoteInfo(int port, DHProxyRemotePortInfo info, long handle);
	private native int P2PSetOption(int opType, int value, long handle);
	private native int P2PGetOption(int opType, long handle);	
	private native int SetLogLevel(int level, long handle);
	private native String GetDeviceInfo(String strId, long handle);
	private native int RegP2PTraversalInfoHandler(DHProxyEventNotifier handler, long handle);
	private native int Exit(long handle);
	
}
