// Stand-in for the vellatec video-play library (h264.com): the player's callbacks.
package h264.com;

public interface OnReceiveDataTimeOut {
    /** nothing came from the server in time, or it refused */
    void onTimeOut();

    /** the first video data arrived and is being drawn */
    void onStartDraw();

    /** the stream or recording has ended */
    void onEndPlay();
}
