package com.ximalaya.ting.android.host.download.engine;

/**
 * Cancel flag polled by the writer through ITransmitControl; it is only ever set, never cleared
 * here.
 */
public class Transport implements CoreSteamWriter.ITransmitControl {

    public volatile boolean cancel = false;

    @Override
    public boolean cancel() {
        return cancel;
    }

    public void requestCancel(){
        this.cancel = true;
    }
}
