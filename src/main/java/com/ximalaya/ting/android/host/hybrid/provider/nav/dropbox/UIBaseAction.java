/*
 * Resolves the icon a web page asks for in the title bar, returning either the name of a bundled
 * drawable or the absolute path of an image file inside a downloaded component. Both lookup
 * methods first check a fixed keyword table, then a drawable of that name through HybridEnv, then
 * a file under the component's res/img folder, and finally fall back to a default icon.
 * getIconPath picks the folder from the screen density through getDpiLevel and, when that file is
 * missing, scans the other density folders through getOtherDp.
 */
package com.ximalaya.ting.android.host.hybrid.provider.nav.dropbox;

import android.content.Context;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.widget.Toast;

import com.ximalaya.ting.android.framework.util.fixtoast.ToastCompat;
import com.ximalaya.ting.android.host.hybrid.utils.FileUtils;
import com.ximalaya.ting.android.hybridview.HybridEnv;
import com.ximalaya.ting.android.hybridview.component.Component;
import com.ximalaya.ting.android.hybridview.provider.ui.HybridBaseUIAction;
import com.ximalaya.ting.android.xmutil.SystemServiceManager;

import java.io.File;

public abstract class UIBaseAction extends HybridBaseUIAction {
  /**
   * 根据名称查找标题栏图标资源名或本地图标路径
   */
  protected static String findIconResName(String hrefName, Component comp, Context context) {
    String iconName = "";
    // A null or empty name returns null rather than the default icon, so callers must handle null.
    if (TextUtils.isEmpty(hrefName)) {
      return null;
    }
    // Known keywords map straight to drawable names. For example, "buy" gives
    // "component_buy_selector" here, while findIconResNameForFade returns a different drawable.
    if ("search".equals(hrefName)) {
      return "component_titlebar_search_selector";
    } else if ("scan".equals(hrefName)) {
      return "component_home_saoyisao_selector";
    } else if ("share".equals(hrefName)) {
      return "host_image_share";
    } else if ("more".equals(hrefName)) {
      return "component_titlebar_more_selector";
    } else if ("camera".equals(hrefName)) {
      return "component_icon_camera";
    } else if ("buy".equals(hrefName)) {
      return "component_buy_selector";
    }

    // A positive id from HybridEnv.getResource means a drawable of that name exists, so the name
    // itself is returned for the caller to resolve.
    if (HybridEnv.getResource(hrefName, "drawable") > 0) //本地资源
    {
      return hrefName;
    }

    // The file lookup runs only when both a context and a component are available, because the
    // path is built from the component's id and version under the app files directory.
    if (context != null && comp != null && !TextUtils.isEmpty(hrefName)) {
      String resPath = getIconPath(comp, hrefName, context);
      // getIconPath can return an empty string from getOtherDp, so the path is returned only when
      // FileUtils.fileIsExist accepts it.
      if (FileUtils.fileIsExist(resPath)) {
        return resPath;
      }
    }

    // Any name not matched above falls back to the "more" selector icon.
    iconName = "component_titlebar_more_selector";
    return iconName;
  }

  /**
   * Follows the same lookup order as findIconResName, but uses different icons for "scan" and
   * "buy" and falls back to the share icon instead of "more".
   */
  protected static String findIconResNameForFade(String hrefName, Component comp, Context context) {
    String iconName = "";
    if (TextUtils.isEmpty(hrefName)) {
      return null;
    }
    if ("search".equals(hrefName)) {
      return "component_titlebar_search_selector";
    } else if ("scan".equals(hrefName)) {
      return "component_icon_nav_saoyisao_normal";
    } else if ("share".equals(hrefName)) {
      return "host_image_share";
    } else if ("more".equals(hrefName)) {
      return "component_titlebar_more_selector";
    } else if ("camera".equals(hrefName)) {
      return "component_icon_camera";
    } else if ("buy".equals(hrefName)) {
      return "component_icon_shoppingcart_pink_normal";
    }

    if (HybridEnv.getResource(hrefName, "drawable") > 0) //本地资源
    {
      return hrefName;
    }

    if (context != null && comp != null && !TextUtils.isEmpty(hrefName)) {
      String resPath = getIconPath(comp, hrefName, context);
      if (FileUtils.fileIsExist(resPath)) {
        return resPath;
      }
    }

    iconName = "host_image_share";
    return iconName;
  }

  /**
   * 获取图标路径，优先当前屏幕密度目录，找不到时查找其他密度目录
   */
  private static String getIconPath(Component comp, String iconName, Context context) {
    String checkedPath = "";
    String resPath;
    // Finds the index just after the last '/' or '\\' so that only the file name is kept. For
    // example, "img/a/icon.png" sets conut to 6, leaving "icon.png".
    int conut = 0;
    for (int i = 0; i < iconName.length(); i++) {
      if (iconName.charAt(i) == '/' || iconName.charAt(i) == '\\') {
        conut = i + 1;
      }
    }
    if (conut > 0) {

      iconName = iconName.substring(conut, iconName.length());
    }
    // The display metrics supply densityDpi, which picks the density folder.
    DisplayMetrics dm = new DisplayMetrics();
    Display display = SystemServiceManager.getWindowManager(context).getDefaultDisplay();
    display.getMetrics(dm);
    String fileRoot = context.getFileStreamPath("comps").getAbsolutePath();
    // Layout is <files>/comps/<id>/<version>/res/img/<density>/<name>. For example, a 480 dpi
    // screen looks in xxhdpi.
    resPath = fileRoot + "/" + comp.getID() + "/" + comp.getVersion() + "/res/img/"
        + getDpiLevel(dm.densityDpi) + "/" + iconName;
    // When the file for the current density is missing, the other density folders are tried. The
    // result may be an empty string.
    if (!FileUtils.fileIsExist(resPath)) {
      resPath = getOtherDp(
          fileRoot + "/" + comp.getID() + "/" + comp.getVersion() + "/res/img/", iconName);
    }
    // Only debug builds show a toast for a missing path; otherwise the path is returned silently.
    if (HybridEnv.isDebug()) {
      checkedPath = resPath != null ? resPath : "";

      if (!FileUtils.fileIsExist(checkedPath)) {
        ToastCompat.makeText(context, "path: " + resPath + " not exist!", Toast.LENGTH_SHORT)
            .show();
      }
    }

    return resPath;
  }

  /**
   * Scans from xxhdpi down to mdpi and returns the first entry that exists and is a regular file,
   * or an empty string when none does.
   */
  private static String getOtherDp(String path, String name) {
    final String[] otherDps = new String[]{
        "mdpi",
        "hdpi",
        "xhdpi",
        "xxhdpi"
    };
    for (int i = otherDps.length - 1; i > -1; i--) {
      File file = new File(path + otherDps[i] + "/" + name);
      if (file.exists() && file.isFile()) {
        return path + otherDps[i] + "/" + name;
      }
    }
    return "";
  }

  /**
   * Buckets are 1–160 mdpi, 161–240 hdpi, 241–320 xhdpi and above 320 xxhdpi, so 213 gives hdpi. A
   * dpi of zero or less fails the first test and lands in hdpi.
   */
  private static String getDpiLevel(int dpi) {
    String path;
    if (dpi <= 160 && dpi > 0) {
      path = "mdpi";
    } else if (dpi <= 240) {
      path = "hdpi";
    } else if (dpi <= 320) {
      path = "xhdpi";
    } else if (dpi > 320) {
      path = "xxhdpi";
    } else {
      path = "xxhdpi";
    }
    return path;
  }

  @Override
  public boolean needStatRunloop() {
    return false;
  }
}
