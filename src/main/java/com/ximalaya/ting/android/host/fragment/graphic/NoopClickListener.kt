/*
 * Ignores clicks; setting it makes a view clickable so that taps stop there.
 */
package com.ximalaya.ting.android.host.fragment.graphic

import android.view.View

class NoopClickListener : View.OnClickListener {
    override fun onClick(v: View?) {
    }
}
