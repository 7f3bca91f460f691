/*
 * Base for a room component that is its own LifecycleOwner and follows room details through a
 * CommonLiveData. init stores the host view, root view and context, then runs findView and initUI.
 * bindData observes the data with this component as owner, so delivery is tied to
 * mLifecycleRegister, which the onCreate through onDestroy calls move. Each update sets
 * mRoomDetail and goes to onRoomDetailChange, or to onRoomDetailQueryError when the payload is
 * null. Accessors read through mFragment, so most need init to have run.
 */
package com.ximalaya.ting.android.live.common.component.base;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

import com.calvotix.ting.android.host.listener.IAvatarChangeListener;
import com.calvotix.ting.android.host.manager.user.UserAvatarChangeManager;
import com.ximalaya.ting.android.host.fragment.BaseFragment2;
import com.ximalaya.ting.android.live.common.component.data.CommonData;
import com.ximalaya.ting.android.live.common.component.data.CommonLiveData;
import com.ximalaya.ting.android.live.common.lib.entity.IRoomDetail;
import com.ximalaya.ting.android.live.common.lib.utils.LiveHelper;

/**
 * 房间中Component的基类
 *
 * 需要注意：和Fragment的生命周期关联起来
 */

public abstract class BaseComponentImpl<DATA extends IRoomDetail, V extends IBaseComponentView> implements IBaseLifecycleComponent<DATA ,V> , IAvatarChangeListener {
    /**
     * Set by bindData; stays null until a non-null LiveData is bound.
     */
    protected CommonLiveData<DATA> mRoomDetailLiveData;
    protected ViewGroup mRootView;
    /**
     * Set by init; getHostUid, getChildFragmentManager and canUpdateUi dereference it unchecked,
     * so they throw NullPointerException before init, while isAnchor, getActivity and getFragment
     * return false or null.
     */
    public V mFragment;
    /**
     * Overwritten on every delivery, including with null when a query failed.
     */
    public DATA mRoomDetail;
    /**
     * Updated only from a non-null detail; for example after room 1001 loads and a later update
     * carries null data, mRoomDetail is null but this still holds 1001.
     */
    public long mCurrentRoomId;
    protected Context mContext;

    @Override
    public void bindData(CommonLiveData<DATA> liveData) {
        // A null LiveData is ignored, leaving any earlier binding in place.
        if (liveData == null){
            return;
        }
        LiveHelper.Log.i("common_scaffold","BaseComponentImpl-bindData");

        mRoomDetailLiveData = liveData;
        // Owner is this component, so delivery follows mLifecycleRegister, not the fragment's own
        // lifecycle.
        mRoomDetailLiveData.observe(this,this::onRoomDetailObserver);
    }

    @Override
    public void onRoomDetailObserver(CommonData<DATA> liveData) {
        final CommonData<DATA> data = liveData;
        // A null wrapper is dropped without a callback; a wrapper whose data is null counts as an
        // error and passes its code and msg on.
        if(data != null) {
            mRoomDetail = data.data;

            LiveHelper.Log.i("common_scaffold","BaseComponentImpl-onRoomDetailObserver");

            if (mRoomDetail != null) {
                this.mCurrentRoomId = mRoomDetail.getRoomId();
                onRoomDetailChange(mRoomDetail);
            } else {
                onRoomDetailQueryError(data.code, data.msg);
            }
        }

    }

    @Override
    public void onAnyLifeCycle(LifecycleOwner owner, Lifecycle.Event event) {

    }

    public abstract void onRoomDetailChange(DATA roomDetail);

    public abstract void onRoomDetailQueryError(int code, String msg);

    @Override
    public void bindDataEnd(CommonLiveData<DATA> liveData) {
        LiveHelper.Log.i("common_scaffold","BaseComponentImpl-bindDataEnd");

    }

    @Override
    public void init(V fragment) {
        this.mFragment = fragment;
        // Root view and context are read once here, so findViewById's fallback and getContext use
        // these stored references.
        this.mRootView = fragment.getRootView();
        this.mContext = fragment.getContext();

        LiveHelper.Log.i("common_scaffold","BaseComponentImpl-init");

        // findView runs before initUI, so the views it looks up already exist when initUI runs.
        findView(mRootView);
        initUI();
    }

    @Override
    public void onInitComponentEnd() {
        LiveHelper.Log.i("common_scaffold","BaseComponentImpl-onInitComponentEnd");

    }

    @Override
    public void onCreateComponentEnd() {
        LiveHelper.Log.i("common_scaffold","BaseComponentImpl-onCreateComponentEnd");

    }

    /**
     * Created with this component as provider; the lifecycle callbacks move it and getLifecycle
     * hands it to observers such as the bound data.
     */
    private LifecycleRegistry mLifecycleRegister = new LifecycleRegistry(this);

    @Override
    public void onCreate() {
        LiveHelper.Log.i("common_scaffold","BaseComponentImpl-onCreate");

        mLifecycleRegister.handleLifecycleEvent(Lifecycle.Event.ON_CREATE);
        // Added here and removed in onDestroy, so onCreate and onDestroy must come in pairs to
        // keep the listener count balanced.
        UserAvatarChangeManager.addAvatarChangeListener(this);

    }


    @Override
    public void onResume() {
        mLifecycleRegister.handleLifecycleEvent(Lifecycle.Event.ON_RESUME);
        LiveHelper.Log.i("common_scaffold","BaseComponentImpl-onResume");

    }


    @Override
    public void onStart() {
        mLifecycleRegister.handleLifecycleEvent(Lifecycle.Event.ON_START);
        LiveHelper.Log.i("common_scaffold","BaseComponentImpl-onStart");

    }

    @Override
    public void onPause() {
        mLifecycleRegister.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE);
        LiveHelper.Log.i("common_scaffold","BaseComponentImpl-onPause");

    }

    @Override
    public void onStop() {
        mLifecycleRegister.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
        LiveHelper.Log.i("common_scaffold","BaseComponentImpl-onStop");

    }

    @Override
    public void onDestroy() {
        // The registry reaches DESTROYED before the avatar listener is removed, so observers tied
        // to this lifecycle see the end first.
        mLifecycleRegister.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY);
        UserAvatarChangeManager.removeAvatarChangeListener(this);
        LiveHelper.Log.i("common_scaffold","BaseComponentImpl-onDestroy");

    }


    @Override
    public final Lifecycle getLifecycle() {
        return mLifecycleRegister;
    }

    @Override
    public final DATA getRoomDetail() {
        return mRoomDetail;
    }

    @Override
    public final long getRoomId() {
        // Returns 0 until a room detail with data has arrived.
        return mCurrentRoomId;
    }


    @Override
    public final long getHostUid() {
        return mFragment.getHostUid();
    }

    @Override
    public final boolean isAnchor() {
        return mFragment != null && mFragment.isAnchor();
    }

    @Override
    public final FragmentActivity getActivity() {
        if (mFragment != null) {
            return mFragment.getActivity();
        }
        return null;
    }

    @Override
    public final FragmentManager getChildFragmentManager() {
        return mFragment.getChildFragmentManager();
    }

    @Override
    public final BaseFragment2 getFragment() {
        if (mFragment != null) {
            // Casts to BaseFragment2; a host fragment of another type throws ClassCastException
            // here.
            return (BaseFragment2) mFragment.getFragment();
        }
        return null;
    }

    @Override
    public final boolean canUpdateUi() {
        return mFragment.canUpdateUi();
    }

    @Override
    public final Context getContext() {
        return mContext;
    }

    @Override
    public void switchRoom(long roomId) {

    }

    /**
     * 依次在传入的views中查找，找不到时再从mRootView中查找
     */
    public final <T extends View> T findViewById(int id, View... views) {
        View view = null;
        if (views != null && views.length > 0) {
            // Null entries are skipped and the first match wins; with views (a, b) where only b
            // holds the id, b's match is returned and mRootView is not searched.
            for (View tempView : views) {
                if (tempView != null) {
                    view = tempView.findViewById(id);
                }
                if (view != null) {
                    break;
                }
            }
        }
        // The fallback also covers a null or empty varargs; the result is null when nothing
        // matches and mRootView is null.
        if (view == null && mRootView != null) {
            view = mRootView.findViewById(id);
        }
        // Unchecked cast: a wrong T fails with ClassCastException where the caller assigns the
        // result, not here.
        return (T) view;
    }
}
