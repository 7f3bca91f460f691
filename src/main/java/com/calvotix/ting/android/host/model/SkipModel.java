/*
 * Holds head and tail skip values, and rec variants, for an album.
 */
package com.calvotix.ting.android.host.model;

public class SkipModel {
    public int headSkip;
    public int tailSkip;
    public int recHeadSkip;
    public int recTailSkip;
    public long albumId;

}
