/*
 * Holds one piece of original lyric text with its start and end times, start and end positions,
 * and optional per-word timings. The constructor fixes the span. setOriginText and parseWord
 * return this, so calls can be chained after construction. parseWord turns a JSON array of word
 * pieces into WordInfoModel objects and hands them to addWordInfoModels.
 */
package com.ximalaya.ting.android.host.view.lrcview;

import com.ximalaya.ting.android.xmutil.Logger;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 每行有原始歌词分割info类，计算每个歌词带动画的长度用
 *
 */
public class LrcOriginStartAndEndTimeInfo {
  public long startTime;

  public long endTime;
  public int startPosition;
  public int endPosition;
  public String text;

  public List<WordInfoModel> mWordInfoModels;


  public LrcOriginStartAndEndTimeInfo(long startTime, long endTime, int startPosition, int endPosition) {
    this.startTime = startTime;
    this.endTime = endTime;
    this.startPosition = startPosition;
    this.endPosition = endPosition;
  }

  /**
   * 设置起止时间对应的原始歌词
   */
  public LrcOriginStartAndEndTimeInfo setOriginText(String text) {
    this.text = text;
    return this;
  }

  /**
   * A null or empty list is ignored and keeps any earlier words; a non-empty list replaces them
   * all.
   */
  public void addWordInfoModels(List<WordInfoModel> wordInfoModels) {
    if (wordInfoModels != null && wordInfoModels.size() > 0) {
      if (mWordInfoModels == null) {
        mWordInfoModels = new ArrayList<>();
      }
      mWordInfoModels.clear();
      mWordInfoModels.addAll(wordInfoModels);
    }
  }

  public LrcOriginStartAndEndTimeInfo parseWord(JSONArray wordPieces) {
    if (wordPieces != null && wordPieces.length() > 0) {
      try {
        List<WordInfoModel> result = new ArrayList<>();
        for (int i = 0; i < wordPieces.length(); i++) {
          // Array items that are not JSON objects are skipped. A missing start or end reads as 0,
          // and a missing word reads as an empty string.
          JSONObject element = wordPieces.optJSONObject(i);
          if (element != null) {
            long start = element.optLong("start");
            long end = element.optLong("end");
            String word = element.optString("word");
            result.add(new WordInfoModel(start, end, word));
          }
        }
        addWordInfoModels(result);
      } catch (Exception e) {
        Logger.e(e);
      }
    }
    return this;
  }
}
