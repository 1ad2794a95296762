/*
 * Stand-in for the Vungle SDK's event listener (an ad service that is not rebuilt here): only the
 * events the game's ad classes implement.
 */
package com.vungle.publisher;

public interface EventListener {
    void onVideoView(boolean isCompletedView, int watchedMillis, int videoDurationMillis);

    void onAdUnavailable(String reason);

    void onAdStart();

    void onAdPlayableChanged(boolean isAdPlayable);

    void onAdEnd(boolean wasCallToActionClicked);
}
