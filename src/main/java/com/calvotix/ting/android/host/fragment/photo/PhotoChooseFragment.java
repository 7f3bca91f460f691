/*
 * Lets the user pick a local image: a background task gathers image folders from PhotoUtil, fills
 * the folder list and then shows the first folder's photos in a four-column grid. Tapping the
 * title bar toggles a folder drop-down, which grows or collapses from its top edge while the title
 * arrow turns 180 degrees. The back key closes an open drop-down before leaving the page. The two
 * lists are created once, handed to their adapters, and afterwards changed only in place before
 * each notifyDataSetChanged. loadPhotos, shrinkFolders and choosePhoto are public so that code
 * outside this class can switch folders, close the menu and report a pick.
 */
package com.calvotix.ting.android.host.fragment.photo;

import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calvotix.ting.android.host.adapter.PhotoChooseAdapter;
import com.calvotix.ting.android.host.adapter.PhotoChooseFoldersAdapter;
import com.calvotix.ting.android.host.fragment.BasePageFragment;
import com.calvotix.ting.android.host.model.Photo.DubPicture;
import com.calvotix.ting.android.host.model.Photo.LocalImageFolderInfo;
import com.calvotix.ting.android.host.util.PhotoUtil;
import com.ximalaya.ting.android.host.R;
import com.ximalaya.ting.android.opensdk.util.MyAsyncTask;

import java.util.ArrayList;
import java.util.List;

public class PhotoChooseFragment extends BasePageFragment {

    /**
     * Final and refilled in place, never replaced, because the adapters are built around these
     * exact instances in initUi.
     */
    private final List<DubPicture> mPhotoList = new ArrayList<>();
    private final List<LocalImageFolderInfo> mFolderList = new ArrayList<>();

    private ImageView mIvExpand;
    private TextView mTvTitle;

    private RecyclerView mRvPhotos;
    private RecyclerView mRvFolders;

    private PhotoChooseAdapter mPhotoChooseAdapter;
    private PhotoChooseFoldersAdapter mFoldersAdapter;

    /**
     * Set by the caller through setPhotoChooseCallback and cleared in onDestroyView, so a pick
     * made after that reaches no one.
     */
    private IPhotoChooseCallback mPhotoChooseCallback;

    public interface IPhotoChooseCallback {
        void onPhotoChosen(String path);
    }

    @Override
    protected void initUi(Bundle savedInstanceState) {
        findViewById(R.id.host_iv_backward).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishFragment();
            }
        });

        mTvTitle = (TextView) findViewById(R.id.host_tv_title);
        mIvExpand = (ImageView) findViewById(R.id.host_iv_expand);
        findViewById(R.id.host_layout_title).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any state other than INVISIBLE, including VISIBLE, counts as open, so a tap
                // closes the menu.
                if (mRvFolders.getVisibility() == View.INVISIBLE) {
                    expandFolders();
                } else {
                    shrinkFolders();
                }
            }
        });

        mRvPhotos = (RecyclerView) findViewById(R.id.host_rv_photos);
        mRvFolders = (RecyclerView) findViewById(R.id.host_rv_folders);

        // The grid adapter gets this fragment as well as the shared list.
        mRvPhotos.setLayoutManager(new GridLayoutManager(mContext, 4));
        mRvPhotos.setAdapter(mPhotoChooseAdapter = new PhotoChooseAdapter(this, mPhotoList));

        mRvFolders.setLayoutManager(new LinearLayoutManager(mContext));
        mRvFolders.setAdapter(mFoldersAdapter = new PhotoChooseFoldersAdapter(this, mFolderList));

        // Folder loading starts only after both adapters exist, because onPostExecute notifies
        // them and may call loadPhotos.
        loadFolders();
    }

    @Override
    protected void loadData() {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping the callback with the view keeps a later choosePhoto from reaching a host that
        // is gone; choosePhoto checks for null.
        mPhotoChooseCallback = null;
    }

    @Override
    public boolean onBackPressed() {
        // While the folder menu is showing, back only closes it and consumes the event.
        if (mRvFolders.getVisibility() == View.VISIBLE) {
            shrinkFolders();
            return true;
        }
        return super.onBackPressed();
    }

    @Override
    public int getContainerLayoutId() {
        return R.layout.host_fra_photo_choose;
    }

    @Override
    protected int getBackgroundColor() {
        return ContextCompat.getColor(mContext, R.color.white);
    }

    /**
     * 加载文件夹
     */
    private void loadFolders() {
        new MyAsyncTask<Void, Void, List<LocalImageFolderInfo>>() {

            @Override
            protected void onPreExecute() {
                showProgressDialog();
            }

            @Override
            protected List<LocalImageFolderInfo> doInBackground(Void... voids) {
                // Runs off the main thread; the lists and adapters are touched only in
                // onPostExecute, on the main thread.
                return PhotoUtil.getLocalImages(mContext);
            }

            @Override
            protected void onPostExecute(List<LocalImageFolderInfo> list) {
                hideProgressDialog();

                mFolderList.clear();
                mFolderList.addAll(list);
                mFoldersAdapter.notifyDataSetChanged();

                // With no folders, the grid and title keep whatever they showed before.
                if (list.size() > 0) { // 默认加载第一个目录下的图片
                    loadPhotos(list.get(0));
                }
            }
        }.myexec();
    }

    /**
     * 加载选择图集下的图片
     *
     * @param folder 选择的图集
     */
    public void loadPhotos(LocalImageFolderInfo folder) {
        mTvTitle.setText(folder.getFolderName());
        mPhotoList.clear();
        // A folder without a photo list leaves the grid empty, while the title still changes to
        // the folder name.
        if (folder.getPhotoList() != null) {
            mPhotoList.addAll(folder.getPhotoList());
        }
        mPhotoChooseAdapter.notifyDataSetChanged();
    }

    /**
     * 展开文件夹菜单
     */
    private boolean expandFolders() {
        // While an animation is still attached to the folder list, the call returns false and does
        // nothing, so quick repeated taps cannot stack opening and closing animations.
        if (mRvFolders.getAnimation() != null) {
            return false;
        }

        // x stays at 1 while y grows from 0 to 1, pivoted at the top edge, so the list drops down
        // from the title bar over 300 ms, the same time the arrow takes.
        ScaleAnimation animation = new ScaleAnimation(1, 1, 0, 1, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0);
        animation.setDuration(300);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // Made visible as the animation starts so the growth can be seen; the closing path
                // instead hides the list only when its animation ends.
                mRvFolders.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        mRvFolders.startAnimation(animation);
        rotateTitleArrow(true);

        return true;
    }

    /**
     * 收起文件夹菜单
     */
    public boolean shrinkFolders() {
        if (mRvFolders.getAnimation() != null) {
            return false;
        }

        ScaleAnimation animation = new ScaleAnimation(1, 1, 1, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0);
        animation.setDuration(300);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                mRvFolders.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        mRvFolders.startAnimation(animation);
        rotateTitleArrow(false);

        return true;
    }

    /**
     * 标题箭头旋转180度
     */
    private void rotateTitleArrow(boolean up) {
        // Opening turns the arrow from 0 to 180 degrees and closing turns it from 180 back to 0
        // around its centre, and fillAfter keeps the final angle once the animation stops.
        RotateAnimation animation = new RotateAnimation(up ? 0 : 180, up ? 180 : 0,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setFillAfter(true);
        animation.setDuration(300);
        mIvExpand.startAnimation(animation);
    }

    /**
     * Only the photo's local path is passed on, and nothing happens when no callback is set.
     */
    public void choosePhoto(DubPicture photo) {
        if (mPhotoChooseCallback != null) {
            mPhotoChooseCallback.onPhotoChosen(photo.localPath);
        }
    }

    public void setPhotoChooseCallback(IPhotoChooseCallback photoChooseCallback) {
        mPhotoChooseCallback = photoChooseCallback;
    }
}
