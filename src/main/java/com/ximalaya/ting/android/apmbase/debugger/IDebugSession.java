package com.ximalaya.ting.android.apmbase.debugger;

/** A debugging connection handed to the APM modules (they may keep or replace it). */
public interface IDebugSession {
}
