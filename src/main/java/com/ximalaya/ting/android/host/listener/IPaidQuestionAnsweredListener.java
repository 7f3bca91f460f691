/*
 * Callback invoked once a paid question has been answered.
 */
package com.ximalaya.ting.android.host.listener;

public interface IPaidQuestionAnsweredListener {

    void answeredQuestion();
}
