/*
 * Plain holder pairing a regex string with a list of cookie strings; it has no behaviour.
 */
package com.ximalaya.cookiecontroller;

import java.util.List;

class ExpressionCookieConfig {
    String regex;
    List<String> cookie;
}
