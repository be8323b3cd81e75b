/*
 * Supplies the Handler that processes events of a short-connection exchange.
 */
package brarotro.com.realtimestream.exchangedata;

import android.os.Handler;

//泛用于短连接，执行的Handler由子类各自执行依据各自关注的事件做出相关的动作处理
public interface IBaseDataForDataSock
{
	public Handler getHandler();
}
