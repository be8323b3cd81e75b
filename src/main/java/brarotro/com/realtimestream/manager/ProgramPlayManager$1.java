/*
 * Moves playback forward one step per second while a program plays, and reports each step to the
 * listener through reportError code 999. It posts itself again on the manager's timerHandler after
 * each step. Once progress reaches totalDuration, it stops ticking and picks the next list entry
 * according to playMode.
 */
package brarotro.com.realtimestream.manager;

class ProgramPlayManager$1 implements Runnable {
	final ProgramPlayManager manager;
	
	ProgramPlayManager$1( final ProgramPlayManager manager )
	{
		this.manager = manager;
	}

	@Override
	public void run() {
		if ( manager.progress < manager.totalDuration ) {
			++manager.progress;
			manager.reportError( 999, "" );
			manager.timerHandler.postDelayed( this, 1000L );
		} else {
			manager.stopProgress();
			final int curIndex = manager.playList.indexOf( manager.currentProgram );
			final int maxCount = manager.playList.size();
			int nextIndex;
			switch ( manager.playMode ) {
			case 1:
				nextIndex = ( curIndex + 1 ) % maxCount;
				manager.playProgram( nextIndex );
				break;
			case 2:
				nextIndex = ProgramPlayManager.pickRandomIndex( curIndex, maxCount );
				manager.playProgram( nextIndex );
				break;
			case 0:
				// In play-once mode, finishing the last entry stops the session and calls
				// onPlayFinished instead of wrapping around.
				if ( curIndex == manager.playList.size() - 1 ) {
					manager.stop();
					if( null != manager.playListener ) {
						manager.playListener.onPlayFinished();
					}
				} else {
					nextIndex = curIndex + 1;
					manager.playProgram( nextIndex );
				}
				break;
			}
		}
	}
	
}
