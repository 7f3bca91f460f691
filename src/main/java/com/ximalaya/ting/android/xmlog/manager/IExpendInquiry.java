package com.ximalaya.ting.android.xmlog.manager;

import java.util.Map;

/** Adds fields to the head of a log line. */
public interface IExpendInquiry {

    /** Extra fields for a line with this head ("type&&subType") and content; null for none. */
    Map<String, Object> logHeadExpend(String head, String content);
}
