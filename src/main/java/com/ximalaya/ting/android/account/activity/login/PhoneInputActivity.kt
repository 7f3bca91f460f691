/*
 * Runs the phone-number login screens as a stack of fragments layered over the activity's content
 * view. onCreate picks the first PhoneInputFragment from the intent extras and passes it to
 * FragmentStarter, while startFragment adds incoming fragments through addFragment.
 * mLoginFragmentStack records every fragment added here, and each removal path (retainOneFragment,
 * clearFragmentsAbove, back press) pops that list and removes the same fragments from the
 * FragmentManager. On a back press the top fragment may intercept the press first, and when only
 * one fragment is left the activity finishes instead.
 */
package com.ximalaya.ting.android.account.activity.login

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import com.calvotix.ting.android.host.activity.IManagerFragmentActivity
import com.calvotix.ting.android.host.manager.activity.ActivityManager
import com.calvotix.ting.android.host.manager.ui.FragmentStarter
import com.calvotix.ting.android.host.util.SafeGetter
import com.ximalaya.ting.android.account.activity.BaseAccountActivity
import com.ximalaya.ting.android.account.fragment.PhoneInputFragment
import com.ximalaya.ting.android.framework.fragment.BaseFragment
import com.ximalaya.ting.android.framework.util.FragmentUtil
import com.ximalaya.ting.android.host.fragment.BaseFragment2
import com.ximalaya.ting.android.main.R

class PhoneInputActivity : BaseAccountActivity(), IManagerFragmentActivity {

    /**
     * Fragments in the order they were added: index 0 is the oldest and the last entry is the top.
     * Every add and remove in this class updates it together with the FragmentManager.
     */
    private  val mLoginFragmentStack: MutableList<Fragment> = ArrayList()

    override fun onCreate(savedState: Bundle?) {
        super.onCreate(savedState)
        if ((intent != null)) {
            // With the bind flag set, the fragment is built from true, the "key_wx_bizkey" extra
            // and false; otherwise a plain PhoneInputFragment starts.
            val isNeedBind = intent.getBooleanExtra("key_need_bind", false)
            if (isNeedBind) {
                val fragment = PhoneInputFragment.newInstance(true, intent.getStringExtra("key_wx_bizkey"), false)
                FragmentStarter.checkActivityAndStartFragment(fragment as Fragment?)
            } else {
                FragmentStarter.checkActivityAndStartFragment(PhoneInputFragment() as Fragment)
            }
        } else {
            FragmentStarter.checkActivityAndStartFragment(PhoneInputFragment() as Fragment)
        }
    }

    override fun startFragment(fragment: Fragment?) {
        // Requests that arrive while the activity is finishing or destroyed are dropped silently,
        // so no transaction is begun on it.
        if (isFinishing) return
        if (isDestroyed) return
        if (fragment == null) return
        addFragment(fragment)
    }

    private fun addFragment(fragment: Fragment?) {
        if (fragment == null) return
        val fragmentManager = supportFragmentManager
        val transaction = fragmentManager.beginTransaction()
        val animIn = SafeGetter.getIntFromArgument(fragment, "fra_anim_int")
        val animOut = SafeGetter.getIntFromArgument(fragment, "fra_anim_out")
        // Argument-supplied animations are used only when neither lookup returned -1; otherwise
        // enter, exit and the pop pair all use the default slide resources.
        if (animIn != -1 && animOut != -1) {
            transaction.setCustomAnimations(animIn, animOut, animIn, animOut)
        } else {
            transaction.setCustomAnimations(
                R.anim.framework_slide_in_right,
                R.anim.framework_slide_out_right,
                R.anim.framework_slide_in_right,
                R.anim.framework_slide_out_right
            )
        }
        // The fragment is added, not replaced, so earlier fragments stay underneath; it is tagged
        // with its simple class name, and committing with state loss lets the commit go through
        // even after state has been saved.
        transaction.add(android.R.id.content, fragment, fragment.javaClass.simpleName)
        transaction.addToBackStack(null)
        transaction.commitAllowingStateLoss()
        mLoginFragmentStack.add(fragment)
    }

    private fun addFragmentNoAnimation(fragment: Fragment?) {
        if (fragment == null) return
        val fragmentManager = supportFragmentManager
        val transaction = fragmentManager.beginTransaction()
        transaction.add(android.R.id.content, fragment, fragment.javaClass.simpleName)
        transaction.addToBackStack(null)
        transaction.commitAllowingStateLoss()
        mLoginFragmentStack.add(fragment)
    }

    /**
     * 只保留一个fragment
     */
    override fun retainOneFragment() {
        ActivityManager.retainOneActivity()
        val fm: FragmentManager = supportFragmentManager
        val ft: FragmentTransaction = fm.beginTransaction()
        // Removes from the front until one fragment is left, so the newest survives; for example
        // [A, B, C] removes A and then B, keeping C, all in one transaction.
        while (mLoginFragmentStack.size > 1) {
            val pop: Fragment = mLoginFragmentStack.removeAt(0)
            ft.remove(pop)
            (pop as BaseFragment).setIsAdd(false)
        }
        ft.commitAllowingStateLoss()
    }

    /**
     * 清除fra以上的所有的fragment,不包含fra
     *
     * @param fra
     */
    override fun clearFragmentsAbove(fra: Fragment) {
        // An untracked fra is ignored. Otherwise entries are popped from the top until fra is
        // last; for example [A, B, C, D] with fra = B removes D and then C. Afterwards fra is
        // passed to hideOrShowFragment with false.
        if (!mLoginFragmentStack.contains(fra)) return
        val fm: FragmentManager = supportFragmentManager
        val ft: FragmentTransaction = fm.beginTransaction()
        while (mLoginFragmentStack.size > 0) {
            if (mLoginFragmentStack[mLoginFragmentStack.size - 1] === fra) {
                break
            }
            val pop: Fragment = mLoginFragmentStack.removeAt(mLoginFragmentStack.size - 1)
            ft.remove(pop)
            (pop as BaseFragment).setIsAdd(false)
        }
        ft.commitAllowingStateLoss()
        FragmentUtil.hideOrShowFragment(fra, false)
    }


    override fun onBackPressed() {
        // curFragment is looked up by container id in the FragmentManager, not taken from the
        // list; a true result from its onBackPressed consumes the press.
        if (mLoginFragmentStack.size == 1) {
            //最后一个Fragment了
            val curFragment = curFragment
            if (curFragment != null && curFragment.onBackPressed()) {
                return  //Fragment的onBackPressed方法返回true表示需要拦截返回事件
            }
            finish()
            return
        }
        // super.onBackPressed runs only when the list is empty.
        if (!removeCurrentFragment()) {
            super.onBackPressed()
        }
    }

    private val curFragment: BaseFragment2?
        private get() = supportFragmentManager.findFragmentById(android.R.id.content) as? BaseFragment2

    /**
     * 移除当前栈顶的Fragment
     *
     * @return 栈不为空时返回 true
     */
    private fun removeCurrentFragment(): Boolean {
        // Returns true whenever the list is non-empty, even when the top fragment consumes the
        // press and stays in place.
        if (mLoginFragmentStack.size > 0) {
            val remove = mLoginFragmentStack[mLoginFragmentStack.size - 1] as BaseFragment2
            if (!remove.onBackPressed()) {
                showPreFragment(false)
                mLoginFragmentStack.remove(remove)
                removeFragment(remove)
            }
            return true
        }
        return false
    }

    private fun removeFragment(fragment: Fragment) {
        val fragmentManager = supportFragmentManager
        val transaction = fragmentManager.beginTransaction()
        // Removal always uses the default slide animations, whatever animations the fragment's
        // arguments gave when it was added.
        transaction.setCustomAnimations(
            R.anim.framework_slide_in_right,
            R.anim.framework_slide_out_right,
            R.anim.framework_slide_in_right,
            R.anim.framework_slide_out_right
        )
        transaction.remove(fragment)
        (fragment as BaseFragment).setIsAdd(false)
        transaction.commitAllowingStateLoss()
    }

    /**
     * Both are empty here, so the showPreFragment call in removeCurrentFragment has no effect in
     * this activity.
     */
    override fun showPreFragment(isOnlyShowView: Boolean) {}
    override fun hidePreFragment(isOnlyHideView: Boolean) {}

}
