/*
 * Holds one process-wide flag asking the home page to refresh on its next resume; the static
 * methods set, clear and read it.
 */
package com.ximalaya.ting.android.home.main.manager;

public class HomeFragmentManager {

  private static boolean isResumeNeedRefresh;

  public static void setHomePageNextResumeNeedRefresh() {
    isResumeNeedRefresh = true;
  }

  public static void resetHomePageNextResumeNeedRefresh() {
    isResumeNeedRefresh = false;
  }

  public static boolean isHomePageNextResumeNeedRefresh() {
    return isResumeNeedRefresh;
  }

}
