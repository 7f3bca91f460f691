/*
 * Callbacks for a splash ad's lifecycle: shown, exposed, clicked, countdown ticks, dismissed, or
 * no ad at all.
 */
package com.ximalaya.ting.android.thirdsdk.gdt;

public interface SplashADListener {
    void onADDismissed();

    void onNoAD(AdError error);

    void onADPresent();

    void onADClicked();

    void onADTick(long millisUntilFinished);

    void onADExposure();
}
