/*
 * Answers route-service queries for constants by returning the app-wide pad flag, while init does
 * nothing and the private constructor blocks outside instantiation.
 */
package com.ximalaya.ting.android.host.manager.constant;

import android.content.Context;

import com.ximalaya.ting.android.host.util.constant.AppConstants;
import com.ximalaya.ting.android.routeservice.service.IConstantReadManager;

public class ConstantReadManager implements IConstantReadManager {
    private ConstantReadManager() {

    }

    @Override
    public void init(Context context) {
    }

    @Override
    public boolean isPad() {
        return AppConstants.isPad;
    }
}
