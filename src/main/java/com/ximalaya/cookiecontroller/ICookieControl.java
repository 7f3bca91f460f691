package com.ximalaya.cookiecontroller;

/** Decides per url whether the cookie is left untouched. */
public interface ICookieControl {

    /** True to skip cookie optimisation for the url. */
    boolean intercept(String url);
}
