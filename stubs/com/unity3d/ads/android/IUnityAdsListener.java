/*
 * Stand-in for the Unity Ads SDK's listener (an ad service that is not rebuilt here): only the
 * callbacks the game's ad classes implement.
 */
package com.unity3d.ads.android;

public interface IUnityAdsListener {
    void onVideoStarted();

    void onVideoCompleted(String rewardItemKey, boolean skipped);

    void onShow();

    void onHide();

    void onFetchFailed();

    void onFetchCompleted();
}
