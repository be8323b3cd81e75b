/*
 * Empty interface; the handler implementing it inherits no constants from it.
 */
package brarotro.com.realtimestream.net.tcp.uploadfile;

public interface HandleIDataTcpCallbackMsg {
}
