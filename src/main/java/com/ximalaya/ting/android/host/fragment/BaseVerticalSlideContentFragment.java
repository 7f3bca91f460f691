/*
 * Base for content shown inside a vertically sliding container. The container registers a
 * scroll-view binder and a dismiss callback through the setters, and subclasses reach them by
 * calling bindSubScrollerView and dismiss. Both calls do nothing until a callback is set.
 */
package com.ximalaya.ting.android.host.fragment;

import android.view.View;

public abstract class BaseVerticalSlideContentFragment extends BaseFragment2 {
    public interface SubScrollerViewBinder{
        void bindScrollView(View view);
    }
    public interface DismissDialogNotify{
        void dismissNotify();
    }

    private SubScrollerViewBinder mSubScrollerViewBinder;
    private DismissDialogNotify mDismissDialogNotify;

    /**
     * Passing null later turns bindSubScrollerView back into a no-op.
     */
    public void setSubScrollerViewBinder(SubScrollerViewBinder subScrollerViewBinder) {
        mSubScrollerViewBinder = subScrollerViewBinder;
    }

    public void setDismissDialogNotify(DismissDialogNotify dismissDialogNotify) {
        mDismissDialogNotify = dismissDialogNotify;
    }

    public void bindSubScrollerView(View view){
        if(mSubScrollerViewBinder != null){
            mSubScrollerViewBinder.bindScrollView(view);
        }
    }

    public void dismiss(){
        if(mDismissDialogNotify != null){
            mDismissDialogNotify.dismissNotify();
        }
    }

    @Override
    protected boolean filtStatusBarSet() {
        return true;
    }
}
