/*
 * Callback fired when a short connection to the server fails.
 */
package brarotro.com.realtimestream.listener;

/**
 * Purpose:短连接到服务器回调
 */
public interface OnConnectServerListener
{
  public void connectServerFail();
}
