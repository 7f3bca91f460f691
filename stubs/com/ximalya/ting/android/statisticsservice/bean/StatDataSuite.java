// Stand-in for the statistics service SDK's (com.ximalya.ting.android.statisticsservice, not
// served) upload body: the batch of events serialised to JSON as {"events": [...]}.
package com.ximalya.ting.android.statisticsservice.bean;

public class StatDataSuite<T> {
    public T[] events;
}
