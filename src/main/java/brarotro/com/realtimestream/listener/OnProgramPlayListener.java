package brarotro.com.realtimestream.listener;

import brarotro.com.realtimestream.exchangedata.ErrorMessage;

/**
 * Purpose:节目播放的回调
 */
public interface OnProgramPlayListener
{
	/**
	 * 播放过程出现错误
	 * @param error
	 */
	public void onError(ErrorMessage error);
	/**
	 * 播放完毕
	 */
	public void onPlayFinished();
	/**
	 * 播放的相关进度
	 * @param start 播放的起始时间
	 * @param end 	播放的截止时间
	 * @param pos 	播放当前进度，也就是上面二者之间的某个时刻
	 */
	public void onProgressUpdate(int start, int end, int pos);
}
