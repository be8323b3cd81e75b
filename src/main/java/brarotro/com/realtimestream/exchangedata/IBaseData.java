/*
 * Supplies an exchange's command text and the Handler that processes its events.
 */
package brarotro.com.realtimestream.exchangedata;

import android.os.Handler;

public interface IBaseData
{
	//获得交互命令
	public String getCommand();
	//获得执行子类的Handler，由子类去处理其关注的事件
	public Handler getHandler2();
}
