package com.ximalaya.ting.android.launcherbadge;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import com.ximalaya.ting.android.launcherbadge.impl.DefaultBadger;
import com.ximalaya.ting.android.launcherbadge.impl.HonorHomeBadger;
import com.ximalaya.ting.android.launcherbadge.impl.HuaweiHomeBadger;
import com.ximalaya.ting.android.launcherbadge.impl.NoSupportBadger;
import com.ximalaya.ting.android.launcherbadge.impl.OPPOHomeBader;
import com.ximalaya.ting.android.launcherbadge.impl.SamsungHomeBadger;
import com.ximalaya.ting.android.launcherbadge.impl.VivoHomeBadger;
import com.ximalaya.ting.android.launcherbadge.impl.ZukHomeBadger;

import java.util.LinkedList;
import java.util.List;

/**
 * Use this class to add the ability to Badge your application's icon from the shortcut.</br></br>
 */
public final class ShortcutBadger {

    private ShortcutBadger() {
    }

    /**
     * The badger matching the current launcher, used to update badges
     */
    private static Badger sShortcutBadger;

    /**
     * Add support here for new manufacturers and/or launchers.
     */
    private static final List<Class<? extends Badger>> BADGERS = new LinkedList<>();

    /**
     * Registers the known badger implementations.
     */
    static {
        // Order matters: initBadger picks the first entry whose supported launchers contain the
        // home package.
        BADGERS.add(DefaultBadger.class);
        BADGERS.add(HuaweiHomeBadger.class);
        BADGERS.add(SamsungHomeBadger.class);
        BADGERS.add(OPPOHomeBader.class);
        BADGERS.add(VivoHomeBadger.class);
        BADGERS.add(ZukHomeBadger.class);
        BADGERS.add(HonorHomeBadger.class);
    }

    /**
     * The badger is resolved on first use and kept in a static field. A later launcher change is
     * not picked up while the process lives.
     */
    public static boolean isSupportBadger(Context context) {
        if (sShortcutBadger == null) {
            initBadger(context);
        }
        if (sShortcutBadger == null) {
            return false;
        }

        // NoSupportBadger marks either a launcher with no matching implementation or an earlier
        // failure.
        if (sShortcutBadger instanceof NoSupportBadger) {
            return false;
        }
        return true;
    }

    /**
     * Tries to update the notification count of your application through the currently running launcher.</br></br>
     *
     * @param count the {@code int} count that will be displayed in an notification dot.
     * @param context the current context used to find the launch component of your application
     */
    public static void applyCount(Context context, int count) {
        try {
            if(!isSupportBadger(context)) {
                return;
            }
            // The launch activity's component picks the icon to badge. With no launch intent,
            // nothing is sent.
            Intent launchIntent = context.getPackageManager()
                    .getLaunchIntentForPackage(context.getPackageName());
            if (launchIntent != null) {
                sShortcutBadger.executeBadge(context, launchIntent.getComponent(), count);
            }
        } catch (Exception e) {
            // Any failure switches permanently to NoSupportBadger, so every later call returns
            // early.
            sShortcutBadger = new NoSupportBadger();
        }
    }

    /**
     * Clears the notification properties of your application.
     *
     * @param context the current context used to find the launch component of your application
     */
    public static void removeCount(Context context) {
        // Clearing is just a count of 0 passed to the badger.
        applyCount(context, 0);
    }

    /**
     * Picks the badger that supports the current default launcher, falling back to {@link NoSupportBadger}.</br></br>
     *
     * @param context the current context to resolve the name of the current default launcher package
     */
    private static void initBadger(Context context) {
        try {
            // Resolves the default HOME activity to learn the current launcher's package.
            final Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_HOME);
            ResolveInfo resolveInfo = context.getPackageManager()
                    .resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
            // A null resolveInfo throws here and is swallowed, which ends in the fallback below.
            final String currentHomePackage = resolveInfo.activityInfo.packageName;

            for (Class<? extends Badger> badger : BADGERS) {
                // Each badger needs an accessible no-argument constructor for newInstance().
                final Badger shortcutBadger = badger.newInstance();
                if (shortcutBadger.getSupportLaunchers().contains(currentHomePackage)) {
                    sShortcutBadger = shortcutBadger;
                    break;
                }
            }
        } catch (Exception ignored) {
        }

        // Reached when no badger matched or the lookup threw.
        if (sShortcutBadger == null) {
            sShortcutBadger = new NoSupportBadger();
        }
    }
}
