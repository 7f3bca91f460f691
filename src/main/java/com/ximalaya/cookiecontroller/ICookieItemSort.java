package com.ximalaya.cookiecontroller;

import java.util.List;

/** Orders the items of a cookie. */
public interface ICookieItemSort {

    List<String> sort(String[] sourceCookieItem);
}
