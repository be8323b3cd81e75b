// Stand-in for the Lechange SDK's play-window listener: play began, or the player's error code.
package com.lechange.opensdk.media;

public interface LCOpenSDK_EventListener {
    void onPlayBegan(int index);

    void onPlayerResult(int index, String code, int resultSource);
}
