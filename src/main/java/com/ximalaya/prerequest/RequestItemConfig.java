package com.ximalaya.prerequest;

/** One request to make ahead of a page: its url and the regexp that fills the url from the page url. */
public class RequestItemConfig {

    public String url;
    public String regexp;
}
