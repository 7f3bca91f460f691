/*
 * Gives callers one static call that sets up the manager on first use and returns a ticket, or
 * null on any exception.
 */
package com.ximalaya.ting.android.xticket;

import android.app.Application;

/**
 * 对外暴露的GetTicket方法的工具类
 */
public class XTicketSdk {


    public static String getTicket(Application application, String xuid, String attach) {
        String ticket = null;
        try {
            ticket = TicketManager.getInstance(application).getTicket(attach, xuid);
        } catch (Exception e) {
            return null;
        }
        return ticket;
    }
}
