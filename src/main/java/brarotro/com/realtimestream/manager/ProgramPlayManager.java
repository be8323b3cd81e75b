/*
 * Controls playback of a list of programs on a remote server, using short TCP connections that
 * carry one command at a time. Public calls such as playProgram, pause, seekTo and setVolume set
 * opState and open a connection that always logs on first. Each reply arrives in notifyUI, which
 * switches on opState, stores the next command in pendingCommand (returned by getCommand) and
 * wakes the connection, until a final step closes it. A second, heartbeat connection runs 15
 * seconds after a session is created: it logs on, queries the session, and on success schedules
 * itself again. Local progress ticks once per second on a Handler and moves to the next program
 * when totalDuration is reached.
 */
package brarotro.com.realtimestream.manager;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import brarotro.com.realtimestream.bean.ProgramData;
import brarotro.com.realtimestream.bean.Term;
import brarotro.com.realtimestream.exchangedata.ErrorMessage;
import brarotro.com.realtimestream.exchangedata.IBaseData;
import brarotro.com.realtimestream.exchangedata.IBaseData_Heartbeat;
import brarotro.com.realtimestream.listener.OnConnectServerListener;
import brarotro.com.realtimestream.listener.OnProgramPlayListener;
import brarotro.com.realtimestream.net.tcp.HandleITcpCallback;
import brarotro.com.realtimestream.net.tcp.ITcpCallback;
import brarotro.com.realtimestream.net.tcp.ShortConnectingThread;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;
import java.util.Random;
import java.util.Timer;

public class ProgramPlayManager implements IBaseData , IBaseData_Heartbeat , ITcpCallback {
	ShortConnectingThread mainConnection;
	ArrayList<ProgramData> playList;
	ArrayList<Integer> termIds;
	OnProgramPlayListener playListener;
	Handler callbackHandler;
	OnConnectServerListener connectListener;
	String serverAddress;
	int serverPort;
	String userName;
	String password;
	/**
	 * Step of the command chain whose reply is awaited. Values 1, 2, 4, 5, 7, 8 and 103 mean a
	 * logon was sent for play, resume, stop, pause, replay, seek and volume. Values 10 to 14 and
	 * 3031 build a session; 30, 40, 41, 50, 70, 80 and 90 are follow-up steps.
	 */
	int opState;
	String pendingCommand;
	/**
	 * -1 means no server session; it is set from the reply to session new and goes back to -1 only
	 * after session rm succeeds.
	 */
	int sessionId;
	ProgramData currentProgram;
	/**
	 * Counted in ticker steps, one per second, so progress and seekPosition share this unit.
	 */
	int totalDuration;
	Handler timerHandler;
	int progress;
	// 0: play the list once, 1: loop the list, 2: random
	int playMode;
	/**
	 * Target step computed by seekTo from a percentage; it is copied into progress once the server
	 * confirms.
	 */
	int seekPosition;
	/**
	 * setVolume rejects values above 56; this value is sent during session setup and on volume
	 * changes.
	 */
	int volume;
	Runnable progressTicker;
	ShortConnectingThread heartbeatConnection;
	Timer heartbeatTimer;
	int idleCount;
	// 1000: heartbeat logon pending, 1001: heartbeat session query pending
	int loginStage;
	/**
	 * Command for the heartbeat connection, returned by getHeartbeatCommand; kept apart from
	 * pendingCommand so the heartbeat exchange does not overwrite the main chain's command.
	 */
	String nextCommand;
	ProgramPlayManager$HeartbeatTimerTask heartbeatTask;
	
	/**
	 * Starts idle, with no session (-1), play-once mode and no timers. configure must be called
	 * before setTermIds or playback, because it creates termIds and the callback Handler.
	 */
	public ProgramPlayManager(){
		this.serverAddress = "";
		this.serverPort = 0;
		this.opState = 0;
		this.mainConnection = null;
		this.loginStage = 1000;
		this.heartbeatConnection = null;
		this.sessionId = -1;
		this.idleCount = 0;
		this.totalDuration = 0;
		this.seekPosition = 0;
		this.volume = 45;
		this.playMode = 0;
		this.timerHandler = null;
		this.progressTicker = new ProgramPlayManager$1(this);
		this.heartbeatTimer = null;
		this.heartbeatTask = null;
	}

	/**
	 * Code 999 is not an error: it reports the current program's index, progress and
	 * totalDuration. Every other code becomes an ErrorMessage with minor as its text. Without a
	 * listener, both cases are only logged.
	 */
	final void reportError( final int major, final String minor ){
		if ( null != this.playListener ) {
			switch ( major ) {
			case 999:
				this.playListener.onProgressUpdate( this.playList.indexOf( this.currentProgram ), this.progress, this.totalDuration );
				break;
			default:
				final ErrorMessage errorMsg = new ErrorMessage();
				errorMsg.setErrorCode( major );
				errorMsg.setErrorMessage( minor );
				this.playListener.onError( errorMsg );
				break;
			}
		} else {
			Log.e( this.getClass().getName(), "onProgramPlayListener is null" );
		}
	}
	
	/**
	 * Removes the pending tick and drops the Handler, so startProgress creates a new one; it does
	 * nothing when no ticker runs.
	 */
	final void stopProgress(){
		if( this.timerHandler != null )
		{
			this.timerHandler.removeCallbacks( this.progressTicker );
			this.timerHandler = null;
		}
	}
	
	/**
	 * Every operation starts on a new connection with a logon, so pendingCommand is set to logon
	 * whatever opState is. The previous main connection is shut down first so only one is active.
	 * The logon reply then reaches notifyUI under the opState the caller set.
	 */
	private void sendRequest(){
		this.pendingCommand = "logon 1\t" + this.userName + "\t" + this.password;
		if ( null != this.mainConnection ) {
			this.mainConnection.shutdown();
		}
		this.mainConnection = new ShortConnectingThread( this.serverAddress, this.serverPort, this );
		this.mainConnection.wakeUp();
		this.mainConnection.start();
	}
	
	private void closeConnection(){
		if( this.mainConnection != null )
		{
			this.mainConnection.shutdown();
			this.mainConnection = null;
		}
	}
	
	/**
	 * new Handler() binds to the calling thread's Looper, so this must run on a Looper thread.
	 * stopProgress runs first so two tickers never post at once; the first tick comes one second
	 * later.
	 */
	private void startProgress(){
		stopProgress();
		this.timerHandler = new Handler();
		this.timerHandler.postDelayed( this.progressTicker, 1000L );
	}
	
	/**
	 * Draws again until the result differs from currentIndex. With maxCount 0 or 1 the loop is
	 * skipped and currentIndex is returned. Example: currentIndex 2, maxCount 5; a draw of 2 is
	 * retried and a draw of 4 returns 4.
	 */
	static int pickRandomIndex( final int currentIndex, final int maxCount ){
		int nextIndex = currentIndex;
		while ( maxCount > 1 ) {
			final int ret = new Random().nextInt( maxCount );
			if ( ret != currentIndex ) {
				nextIndex = ret;
				break;
			}
		}
		return nextIndex;
	}

	/**
	 * A new Timer is needed each time because a cancelled Timer cannot take new tasks; the task
	 * fires once, 15 seconds later.
	 */
	private void startHeartbeat(){
		this.stopHeartbeat();
		this.heartbeatTask = new ProgramPlayManager$HeartbeatTimerTask( this );
		this.heartbeatTimer = new Timer();
		this.heartbeatTimer.schedule( this.heartbeatTask, 15000L );
	}
	
	/**
	 * Exceptions from cancel are printed and swallowed so the stop paths that call this keep
	 * going.
	 */
	private void stopHeartbeat(){
		try
		{
			if( this.heartbeatTimer != null )
			{
				this.heartbeatTimer.cancel();
			}
		}
		catch( Exception e )
		{
			e.printStackTrace();
		}
	}
	
	private void stopPlayback(){
		this.stopHeartbeat();
		this.stopProgress();
	}
	
	@Override
	public final String getCommand() {
		return this.pendingCommand;
	}

	public final void setPlayMode( final int playMode ) {
		this.playMode = playMode;
	}

	public final void setPlayListener( final OnProgramPlayListener playListener ){
		this.playListener = playListener;
	}
	
	public final void configure( final String strUserName, final String strPassword, final String strServer, final int iPort ){
		this.userName = strUserName;
		this.password = strPassword;
		this.serverAddress = strServer;
		this.serverPort = iPort;
		this.callbackHandler = new HandleITcpCallback( this );
		this.termIds = new ArrayList<Integer>();
	}
	
	/**
	 * Replaces the ids sent with session add_term; termIds exists only after configure.
	 */
	public final void setTermIds( final ArrayList<Term> termList ){
		this.termIds.clear();
		for( int i = 0; i < termList.size(); ++ i )
		{
			this.termIds.add( termList.get( i ).getId() );
		}
	}
	
	@Override
	public final Handler getHandler2() {
		return this.callbackHandler;
	}
	
	/**
	 * With an existing session, opState 7 reuses it: STAT=0, then the new NAME and PROGRAM_ID.
	 * Without a session, opState 1 creates one first. Both paths begin with a logon from
	 * sendRequest, and index must lie within playList.
	 */
	public final void playProgram( final int index ){
		this.progress = 0;
		this.currentProgram = this.playList.get( index );
		Log.d( "play index", index + "" );
		if ( sessionId != -1 ) {
			opState = 7;
		} else {
			this.opState = 1;
		}
		this.sendRequest();
	}
	
	public final void setPlayList( final ArrayList<ProgramData> list ){
		this.playList = list;
	}
	
	@Override
	public final String getHeartbeatCommand() {
		return this.nextCommand;
	}
	
	/**
	 * position is a percentage: with totalDuration 200, seekTo(25) gives 200*25/100 = 50.
	 * Multiplying before dividing keeps small percentages from truncating to 0. Without a session
	 * the target is only stored.
	 */
	public final void seekTo( final int position ){
		this.seekPosition = this.totalDuration * position / 100;
		if( this.sessionId >= 0 )
		{
			this.opState = 8;
			this.sendRequest();
		}
	}
	
	public final ArrayList<ProgramData> getPlayList(){
		return this.playList;
	}
	
	/**
	 * Only the upper bound is checked. With a session the volume is sent at once; otherwise it
	 * waits for the playvol step of the next session setup.
	 */
	public final void setVolume( final int vol ){
		if( vol > 56 ){
			this.reportError( 1012, "音量必须为 0 ~ 56" );
		}
		else {
			this.volume = vol;
			if( this.sessionId != -1 )
			{
				this.opState = 103;
				this.sendRequest();
			}
		}
	}
	
	/**
	 * Loop mode wraps after the last entry: size 4, index 3 gives (3+1)%4 = 0. In random mode a
	 * one-entry list replays that entry. Play-once mode reports 1013 at the end instead of moving.
	 * If currentProgram is not in the list, indexOf gives -1 and loop mode starts at 0.
	 */
	public final void playNext(){
		final int curIndex = this.playList.indexOf( this.currentProgram );
		int nextIndex;
		switch ( this.playMode ) {
		case 1:
			nextIndex = ( curIndex + 1 ) % this.playList.size();
			this.playProgram( nextIndex );
			break;
		case 2:
			if ( this.playList.size() == 1 ) {
				this.playProgram( curIndex );
			} else {
				nextIndex = pickRandomIndex( curIndex, this.playList.size() );
				this.playProgram( nextIndex );
			}
			break;
		case 0:
			if ( curIndex == this.playList.size() - 1 ) {
				this.reportError( 1013, "已经是最后一首了" );
			} else {
				nextIndex = curIndex + 1;
				this.playProgram( nextIndex );
			}
			break;
		}
	}
	
	/**
	 * Loop mode adds size before subtracting, so index 0 wraps to the last entry: size 4 gives
	 * (0+4-1)%4 = 3. Play-once mode reports 1014 at the first entry.
	 */
	public final void playPrevious(){
		final int curIndex = this.playList.indexOf( this.currentProgram );
		int prevIndex;
		switch ( this.playMode ) {
		case 1:
			prevIndex = ( curIndex + this.playList.size() - 1 ) % this.playList.size();
			this.playProgram( prevIndex );
			break;
		case 2:
			if ( this.playList.size() == 1 ) {
				this.playProgram( curIndex );
			} else {
				prevIndex = pickRandomIndex( curIndex, this.playList.size() );
				this.playProgram( prevIndex );
			}
			break;
		case 0:
			if ( curIndex == 0 ) {
				this.reportError( 1014, "已经是第一首歌曲了" );
			} else {
				prevIndex = curIndex - 1;
				this.playProgram( prevIndex );
			}
			break;
		}
	}
	
	/**
	 * Sends nothing without a session; the ticker stops only after the server confirms, at step
	 * 30.
	 */
	public final void pause(){
		if( this.sessionId != -1 )
		{
			this.opState = 5;
			this.sendRequest();
		}
	}
	
	/**
	 * Without a session, resume starts the list from its first entry.
	 */
	public final void resume(){
		if( this.sessionId != -1 )
		{
			this.opState = 2;
			this.sendRequest();
		}
		else
		{
			this.playProgram( 0 );
		}
	}
	
	/**
	 * Progress and heartbeat stop locally at once, before the server answers; the session itself
	 * is removed through steps 4, 40 and 41.
	 */
	public final void stop(){
		if( this.sessionId != -1 )
		{
			this.opState = 4;
			this.sendRequest();
		}
		this.progress = 0;
		this.stopPlayback();
	}
	
	/**
	 * msg.what -1 means a connection failed and 1 means a reply arrived in msg.obj. arg1 equal to
	 * 1 marks a heartbeat reply, which is handled apart from the opState chain.
	 */
	@Override
	public void notifyUI( final Message msg ){
		switch( msg.what )
		{
		// Either connection failing closes the main connection; timers stop only while loginStage
		// is 1000.
		case -1:
			if( null != this.connectListener )
			{
				this.connectListener.connectServerFail();
			}
			this.closeConnection();
			if( 1000 == this.loginStage )
			{
				this.stopPlayback();
			}
			break;
		case 1:
			final String strResp = (String)msg.obj;
			boolean bOK = false;
			// reply on the heartbeat connection
			if( msg.arg1 == 1 )
			{
				switch( this.loginStage )
				{
				// Logon accepted, so the session query goes out on the same heartbeat connection.
				case 1000:
					if( !TextUtils.isEmpty( strResp ) && strResp.startsWith( "000" ) )
					{
						this.loginStage = 1001;
						this.nextCommand = String.format( "session get %d\tNAME", this.sessionId );
						this.heartbeatConnection.wakeUp();
					}
					else
					{
						this.stopPlayback();
					}
					break;
				// The query ends this heartbeat round. Success schedules the next round in 15
				// seconds; failure stops playback.
				case 1001:
					bOK = !TextUtils.isEmpty( strResp ) && strResp.startsWith( "000" );
					if( null != this.heartbeatConnection )
					{
						this.heartbeatConnection.shutdown();
						this.heartbeatConnection = null;
					}
					if( bOK )
					{
						this.startHeartbeat();
					}
					else
					{
						this.stopPlayback();
					}
					break;
				default:
					break;
				}
				return;
			}
			switch( this.opState )
			{
			// Reply to session new, for example "000 42\n": the text after the first space, up to
			// the newline, is parsed as session id 42. A non-numeric id makes parseInt throw
			// NumberFormatException.
			case 10:
				bOK = false;
				if( !TextUtils.isEmpty( strResp ) )
				{
					int pos = strResp.indexOf( " " );
					if( -1 != pos )
					{
						if( strResp.substring( 0, pos ).compareTo( "000" ) == 0 )
						{
							bOK = true;
						}
					}
					if( bOK )
					{
						String remaining = strResp.substring( ++ pos );
						if( ( pos = remaining.indexOf( "\n" ) ) >= 0 )
						{
							remaining = remaining.substring( 0, pos );
						}
						this.sessionId = Integer.parseInt( remaining );
					}
				}
				if( bOK )
				{
					// Arrays.toString gives "[3, 5]", which is trimmed to "3, 5", so the command
					// reads "session add_term 42,3, 5". An empty id list leaves nothing after the
					// comma.
					this.startHeartbeat();
					final String strIds = Arrays.toString( termIds.toArray( new Integer[0] ) );
					this.pendingCommand = "session add_term " + this.sessionId + "," + strIds.substring( 1, strIds.length() - 1 );
					this.opState = 11;
					this.mainConnection.wakeUp();
				}
				else
				{
					this.reportError( 1001, "创建会话失败" );
					this.closeConnection();
				}
				break;
			case 11:
				bOK = false;
				if( !TextUtils.isEmpty( strResp ) )
				{
					if( strResp.startsWith( "000" ) )
					{
						bOK = true;
					}
				}
				if( bOK )
				{
					// Terms are attached, so the session is bound to the current program by name
					// and id.
					String fileName = this.currentProgram.getName();
					int fileId = this.currentProgram.getId();
					final String cmdStr = "session set " + this.sessionId + "\tNAME=" + fileName;
					String cmdStr2 = cmdStr + "\tPROGRAM_ID=" + fileId;
					this.pendingCommand = cmdStr2;
					this.opState = 12;
					this.mainConnection.wakeUp();
				}
				else
				{
					this.closeConnection();
					this.stopPlayback();
				}
				break;
			// Reached from session setup and from replay at step 70; on success the session volume
			// is set next.
			case 12:
				bOK = false;
				if( !TextUtils.isEmpty( strResp ) )
				{
					if( strResp.startsWith( "000" ) )
					{
						bOK = true;
					}
				}
				if( bOK )
				{
					this.pendingCommand = "session playvol " + this.sessionId + "," + this.volume;
					this.opState = 3031;
					this.mainConnection.wakeUp();
				}
				else
				{
					this.reportError( 1004, "初始化会话音量失败" );
				}
				break;
				
			case 3031:
				bOK = false;
				if( !TextUtils.isEmpty( strResp ) )
				{
					if( strResp.startsWith( "000" ) )
					{
						bOK = true;
					}
				}
				if( bOK )
				{
					this.pendingCommand = "session set " + this.sessionId + "\tSTAT=1";
					this.opState = 13;
					this.mainConnection.wakeUp();
				}
				else if( strResp.indexOf( "invalid program" ) > 0 )
				{
					this.stop();
					this.reportError( 1002, "无效节目" );
				}
				else
				{
					this.reportError( 1003, "设置会话音量失败" );
					this.closeConnection();
				}
				break;
			case 13:
				bOK = false;
				if( !TextUtils.isEmpty( strResp ) )
				{
					if( strResp.startsWith( "000" ) )
					{
						bOK = true;
					}
				}
				if( bOK )
				{
					this.pendingCommand = "session get " + this.sessionId + "\tTOTAL_TIME";
					this.opState = 14;
					this.mainConnection.wakeUp();
				}
				else
				{
					this.reportError( 1005, "启动会话失败" );
					this.closeConnection();
				}
				break;
			// The reply is matched in lower case, so "000 TOTAL_TIME=180" gives 180. If the key is
			// missing or the value is 0 or below, the program's own getDuration is used. The chain
			// ends here, so the connection closes before ticking starts.
			case 14:
				bOK = false;
				this.totalDuration = -1;
				if( !TextUtils.isEmpty( strResp ) )
				{
					if( strResp.startsWith( "000" ) )
					{
						bOK = true;
						final String lowResp = strResp.toLowerCase( Locale.getDefault() );
						final String patternStr = "total_time=";
						int pos2 = lowResp.indexOf( patternStr );
						if( -1 != pos2 )
						{
							pos2 += patternStr.length();
							this.totalDuration = Integer.parseInt( lowResp.substring( pos2 ).trim() );
						}
					}
				}
				this.closeConnection();
				if( bOK )
				{
					if( this.totalDuration <= 0 )
					{
						this.totalDuration = this.currentProgram.getDuration();
					}
					this.startProgress();
				}
				else
				{
					this.reportError( 1006, "获取文件总时长失败" );
				}
				break;
			// Each of these steps has just received a logon reply. A leading "000" token moves it
			// to its real command; any other reply is reported as 1000.
			case 1:
			case 2:
			case 4:
			case 5:
			case 7:
			case 8:
			case 103:
				bOK = false;
				if( !TextUtils.isEmpty( strResp ) )
				{
					int pos = strResp.indexOf( " " );
					if( -1 != pos )
					{
						if( strResp.substring( 0, pos ).compareTo( "000" ) == 0 )
						{
							bOK = true;
						}
					}
				}
				if( bOK )
				{
					if( 1 == this.opState )
					{
						this.opState = 10;
						this.pendingCommand = "session new " + "" + "\t65537\t400\t1";
					}
					else if( 7 == this.opState )
					{
						this.opState = 70;
						this.pendingCommand = "session set " + this.sessionId + "\tSTAT=0";
					}
					else if( 5 == this.opState )
					{
						this.opState = 30;
						this.pendingCommand = "session set " + this.sessionId + "\tSTAT=2";
					}
					else if( 2 == this.opState )
					{
						this.opState = 50;
						this.pendingCommand = "session set " + this.sessionId + "\tSTAT=1";
					}
					else if( 4 == this.opState )
					{
						this.opState = 40;
						this.pendingCommand = "session set " + this.sessionId + "\tSTAT=0";
					}
					else if( 8 == this.opState )
					{
						// Seek pauses, jumps to seekPosition and resumes playback in one command.
						this.opState = 80;
						final String cmdStr2 = "session set " + this.sessionId + "\tSTAT=2";
						this.pendingCommand = cmdStr2 + "\tPLAY_TIME=" + this.seekPosition + "\tSTAT=1";
					}
					else if( 103 == this.opState )
					{
						this.opState = 90;
						this.pendingCommand = "session playvol " + this.sessionId + "," + this.volume;
					}
					this.mainConnection.wakeUp();
				}
				else
				{
					this.reportError( 1000, "登录失败" );
					this.closeConnection();
				}
				break;
			// The ticker stops but progress is kept, so a later resume continues from the same
			// step.
			case 30:
				bOK = false;
				if( !TextUtils.isEmpty( strResp ) )
				{
					if( strResp.startsWith( "000" ) )
					{
						bOK = true;
					}
				}
				this.closeConnection();
				if( bOK )
				{
					this.stopProgress();
				}
				else
				{
					this.reportError( 1008, "暂停失败" );
				}
				break;
			// Both steps began with STAT=0. Stop now removes the session, while replay sets the
			// new program and rejoins setup at step 12.
			case 40:
			case 70:
				bOK = false;
				if( !TextUtils.isEmpty( strResp ) )
				{
					if( strResp.startsWith( "000" ) )
					{
						bOK = true;
					}
				}
				if( bOK )
				{
					this.stopProgress();
					if( 40 == this.opState )
					{
						this.opState = 41;
						this.pendingCommand = "session rm " + this.sessionId;
					}
					else if( 70 == this.opState )
					{
						final String strName = this.currentProgram.getName();
						final int iId = this.currentProgram.getId();
						this.pendingCommand = "session set " + this.sessionId + "\tNAME=" + strName + "\tPROGRAM_ID=" + iId;
						this.opState = 12;
					}
					this.mainConnection.wakeUp();
				}
				else
				{
					this.closeConnection();
					this.reportError( 1009, "停止会话失败" );
				}
				break;
			// The heartbeat stops and the connection closes whatever the reply. Only on success is
			// sessionId cleared and the listener told index -1 with zero progress.
			case 41:
				bOK = false;
				if( !TextUtils.isEmpty( strResp ) )
				{
					if( strResp.startsWith( "000" ) )
					{
						bOK = true;
					}
				}
				this.stopHeartbeat();
				this.closeConnection();
				if( bOK )
				{
					this.stopProgress();
					this.sessionId = -1;
					if( null != this.playListener )
					{
						this.playListener.onProgressUpdate( -1, 0, 0 );
					}
				}
				else
				{
					this.reportError( 1007, "删除会话失败" );
				}
				break;
			// Restarts ticking from the progress kept at pause.
			case 50:
				bOK = false;
				if( !TextUtils.isEmpty( strResp ) )
				{
					if( strResp.startsWith( "000" ) )
					{
						bOK = true;
					}
				}
				if( bOK )
				{
					this.startProgress();
				}
				else
				{
					this.reportError( 1010, "恢复新播放失败" );
				}
				break;
			// Local progress jumps to the confirmed seek target.
			case 80:
				bOK = false;
				if( !TextUtils.isEmpty( strResp ) )
				{
					if( strResp.startsWith( "000" ) )
					{
						bOK = true;
					}
				}
				if( bOK )
				{
					this.progress = this.seekPosition;
				}
				else
				{
					this.reportError( 1011, "设置播放进度失败" );
				}
				break;
			// Closes the connection to end the volume chain.
			case 90:
				bOK = false;
				if( !TextUtils.isEmpty( strResp ) )
				{
					if( strResp.startsWith( "000" ) )
					{
						bOK = true;
					}
				}
				this.closeConnection();
				break;
			}
			break;
		default:
			break;
		}
	}

}
