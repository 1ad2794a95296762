package com.taltavik.admanager;

import com.taltavik.AdNetwork;

/** An ad shown between two screens. */
public abstract class InterstitialAdBase implements AdNetwork {
}
