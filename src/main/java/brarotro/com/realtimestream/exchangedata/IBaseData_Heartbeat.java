package brarotro.com.realtimestream.exchangedata;

/*
 * 控制信道上的交互命令都遵循java tcp短连接的处理机制，
 * 但心跳信息不是该机制中的一个环节，
 * 此处为由心跳控制接口提供的交互命令（即心跳命令）
*/
public interface IBaseData_Heartbeat
{
	/**
	 * Supplies the heartbeat text, which sits outside the command and reply cycle on the control
	 * channel.
	 */
	public String getHeartbeatCommand();
}
