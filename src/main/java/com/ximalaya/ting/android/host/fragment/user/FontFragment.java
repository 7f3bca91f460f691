/*
 * Shows the host_fra_font layout as is, with no UI setup and no data loading, since initUi and
 * loadData are both empty.
 */
package com.ximalaya.ting.android.host.fragment.user;

import android.os.Bundle;

import com.ximalaya.ting.android.host.R;
import com.ximalaya.ting.android.host.fragment.BaseFragment2;

public class FontFragment extends BaseFragment2 {
    @Override
    public int getContainerLayoutId() {
        return R.layout.host_fra_font;
    }

    @Override
    protected void initUi(Bundle savedInstanceState) {

    }

    @Override
    protected void loadData() {

    }
}
