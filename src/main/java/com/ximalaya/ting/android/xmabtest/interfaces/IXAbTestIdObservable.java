package com.ximalaya.ting.android.xmabtest.interfaces;

/** Told the experiments the user is in, whenever they change. */
public interface IXAbTestIdObservable {

    void update(String xAbTestIds);
}
