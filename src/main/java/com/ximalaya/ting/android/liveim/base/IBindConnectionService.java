package com.ximalaya.ting.android.liveim.base;

/**
 * A service that sends and receives through the shared connection service given here.
 */
public interface IBindConnectionService {
    void bindConnectionService(IClientService clientService);
}
