package com.mm.android.dhproxy.client;

/**
 * Filled by the native ToUProxy library through DHProxyClient; its fields are set from native
 * code, and nothing in the app reads them.
 */
public class DHProxyRemotePortInfo {
}
