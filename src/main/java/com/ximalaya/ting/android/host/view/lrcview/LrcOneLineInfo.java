/*
 * Plain holder for one lyric line: millisecond start and end, duration, text and per-word timings.
 */
package com.ximalaya.ting.android.host.view.lrcview;

import java.util.List;

public class LrcOneLineInfo {
  public long start;//ms

  public long end;//ms

  public long duration;

  public String text;

  public List<WordInfoModel> wordList;
}
