package com.ximalaya.ting.android.opensdk.model.ad;

/**
 * An ad chosen for preview, handed to the player (IXmPlayer.setPreviewAdSource) to be played as
 * the next sound patch.
 */
public class AdPreviewModel {
}
