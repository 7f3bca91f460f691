/*
 * Timing for one word: start and end in milliseconds, with duration derived from them at
 * construction.
 */
package com.ximalaya.ting.android.host.view.lrcview;

public class WordInfoModel {
  public long start;//ms
  public long end;//ms
  public long duration;
  public String word;

  public WordInfoModel(long start, long end, String word) {
    this.start = start;
    this.end = end;
    this.duration = end - start;
    this.word = word;
  }
}
