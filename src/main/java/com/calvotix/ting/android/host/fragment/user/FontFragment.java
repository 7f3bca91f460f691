/*
 * Shows the static host_fra_font layout as a page; initUi and loadData do no work, so nothing in
 * it is wired up or loaded.
 */
package com.calvotix.ting.android.host.fragment.user;

import android.os.Bundle;

import com.calvotix.ting.android.host.fragment.BaseFragment2;
import com.ximalaya.ting.android.host.R;

/**********************
 * @Description: 排版页面
 */
public class FontFragment extends BaseFragment2 {

    @Override
    protected void initUi(Bundle savedInstanceState) {

    }

    @Override
    public int getContainerLayoutId() {
        return R.layout.host_fra_font;
    }

    @Override
    protected void loadData() {

    }

}
