package com.ximalaya.prerequest;

/** A web page container whose data requests may be made ahead of the page. */
public interface IWebContainer {

    /** The url the container loads. */
    String getLoadUrl();
}
