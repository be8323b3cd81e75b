package com.mm.android.dhproxy.client;

/**
 * Handed to the native ToUProxy library through DHProxyClient.regP2PTraversalInfoHandler; the
 * library calls it back, and nothing in the app implements it.
 */
public interface DHProxyEventNotifier {
}
