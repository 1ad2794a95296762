package com.taltavik.admanager;

import com.taltavik.AdNetwork;

/** A video ad. */
public abstract class VideoAdBase implements AdNetwork {
}
