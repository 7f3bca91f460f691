package com.calvotix.ting.android.host.listener;

/**
 * 付费问答状态改变
 */
public interface IPaidQuestionAnsweredListener {
    /**
     * Single no-argument callback fired when a question is answered.
     */
    void answeredQuestion();
}
