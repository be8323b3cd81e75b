/*
 * Runs once on the manager's heartbeat Timer thread and starts a new heartbeat round. It resets
 * loginStage to the logon step and queues a logon in nextCommand. It then replaces any earlier
 * heartbeat connection with a new one bound to the manager and starts it; notifyUI carries the
 * handshake on from there.
 */
package brarotro.com.realtimestream.manager;

import brarotro.com.realtimestream.net.tcp.ShortConnectingThread;

import java.util.TimerTask;

class ProgramPlayManager$HeartbeatTimerTask extends TimerTask {
	final ProgramPlayManager manager;
	
	ProgramPlayManager$HeartbeatTimerTask( final ProgramPlayManager manager )
	{
		this.manager = manager;
	}

	@Override
	public void run() {
	    manager.loginStage = 1000;
	    manager.nextCommand = "logon 1\t" + manager.userName + "\t" + manager.password;
	    if ( null != manager.heartbeatConnection ) {
	        manager.heartbeatConnection.shutdown();
	    }
	    manager.heartbeatConnection = new ShortConnectingThread( manager.serverAddress, manager.serverPort, manager );
	    manager.heartbeatConnection.enableHeartbeat();
	    manager.heartbeatConnection.setHeartbeat( manager );
	    manager.heartbeatConnection.wakeUp();
	    manager.heartbeatConnection.start();
	}	
	
}
