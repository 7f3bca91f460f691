package com.ximalaya.ting.android.opensdk.util;
public abstract class MyAsyncTask<Params, Progress, Result> {}
