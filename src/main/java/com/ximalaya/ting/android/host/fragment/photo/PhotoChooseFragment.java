/*
 * Photo picker page that scans local image folders in a background task, lists them in a
 * drop-down, and shows the selected folder's photos in a four-column grid. A chosen photo's path
 * is reported through IPhotoChooseCallback. The photos and folders lists are created once and
 * handed to the adapters, so each refresh edits them in place and then notifies the matching
 * adapter. Tapping the title bar toggles the folder list with a vertical scale and a rotating
 * arrow, and back closes an open folder list first. The adapters are given this fragment, and
 * showFolder, notifyPhotoChosen and hideFolderList are public.
 */
package com.ximalaya.ting.android.host.fragment.photo;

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

import com.ximalaya.ting.android.host.R;
import com.ximalaya.ting.android.host.adapter.FolderListAdapter;
import com.ximalaya.ting.android.host.adapter.PhotoGridAdapter;
import com.ximalaya.ting.android.host.fragment.BasePageFragment;
import com.calvotix.ting.android.host.model.Photo.DubPicture;
import com.calvotix.ting.android.host.model.Photo.LocalImageFolderInfo;
import com.ximalaya.ting.android.host.util.LocalImageScanner;
import com.ximalaya.ting.android.opensdk.util.MyAsyncTask;

import java.util.ArrayList;
import java.util.List;

public class PhotoChooseFragment extends BasePageFragment {

    /**
     * Shared with the adapters by reference; never reassigned, only cleared and refilled.
     */
    private final List<DubPicture> photos = new ArrayList<>();
    private final List<LocalImageFolderInfo> folders = new ArrayList<>();

    private RecyclerView photoGrid;        //照片列表
    private RecyclerView folderList;       //相册列表
    private TextView titleView;            //标题栏标题
    private ImageView expandIcon;          //展开图标

    private PhotoGridAdapter photoAdapter; //照片列表adapter
    private FolderListAdapter folderAdapter;

    /**
     * 照片选取回调
     */
    public interface IPhotoChooseCallback {
        void onPhotoChosen(String path);
    }

    /**
     * Receives chosen paths. It is cleared in onDestroyView, so it must be set again for a new
     * view.
     */
    private IPhotoChooseCallback callback;

    //展开相册列表
    private boolean expandFolderList() {
        // While an animation is still attached to the list, another toggle is ignored and returns
        // false, so open and close animations cannot overlap.
        if (folderList.getAnimation() != null) return false;
        // Scales the height from 0 to 1 with the pivot on the top edge, so the list unrolls
        // downward.
        ScaleAnimation animation = new ScaleAnimation(1.0f, 1.0f, 0.0f, 1.0f, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0);
        animation.setDuration(300);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // Made visible at the start so the growing list is drawn during the animation.
                folderList.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        folderList.startAnimation(animation);
        rotateExpandIcon(true);
        return true;
    }

    //隐藏相册列表
    public boolean hideFolderList() {
        if (folderList.getAnimation() != null) return false;

        // Shrinks the height back to 0 toward the top edge.
        ScaleAnimation animation = new ScaleAnimation(1.0f, 1.0f, 1.0f, 0.0f, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0);
        animation.setDuration(300);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Hidden only at the end so the list stays visible while it shrinks; without
                // fill-after it would otherwise snap back to full height once the animation ends.
                folderList.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        folderList.startAnimation(animation);
        rotateExpandIcon(false);
        return true;
    }

    private void loadFolders() {
        new MyAsyncTask<Void, Void, List<LocalImageFolderInfo>>() {

            @Override
            protected void onPreExecute() {
                showProgressDialog();
            }

            @Override
            protected List<LocalImageFolderInfo> doInBackground(Void... params) {
                // Runs off the UI thread; the lists and adapters are touched only in
                // onPostExecute.
                return LocalImageScanner.scanFolders(mContext);
            }

            @Override
            protected void onPostExecute(List<LocalImageFolderInfo> data) {
                hideProgressDialog();

                // Refills the shared list in place so folderAdapter, which holds this same list,
                // sees the new data.
                folders.clear();
                folders.addAll(data);
                folderAdapter.notifyDataSetChanged();

                // Opens the first folder by default; with no folders the grid stays empty and the
                // title is unchanged.
                if (data.size() > 0) {
                    showFolder(data.get(0));
                }
            }
        }.myexec();
    }

    private void rotateExpandIcon(boolean isExpand) {
        // Turns the arrow 180 degrees about its centre, from 0 to 180 when expanding and back when
        // hiding. Fill-after keeps the final angle because the view itself is never rotated.
        RotateAnimation rotateAnimation = new RotateAnimation(isExpand ? 0.0f : 180.0f,
                isExpand ? 180f : 0.0f, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setFillAfter(true);
        rotateAnimation.setDuration(300);
        expandIcon.startAnimation(rotateAnimation);
    }

    public void notifyPhotoChosen(DubPicture dubPicture) {
        if (callback != null) {
            // Only the picture's local path is passed on; with no callback set, the choice is
            // dropped.
            callback.onPhotoChosen(dubPicture.localPath);
        }
    }

    public void showFolder(LocalImageFolderInfo info) {
        titleView.setText(info.getFolderName());
        photos.clear();

        // A folder with a null photo list shows an empty grid.
        if (info.getPhotoList() != null) {
            photos.addAll(info.getPhotoList());
        }
        photoAdapter.notifyDataSetChanged();
    }

    public void setCallback(IPhotoChooseCallback callback) {
        this.callback = callback;
    }

    @Override
    public int getContainerLayoutId() {
        return R.layout.host_fra_photo_choose;
    }

    @Override
    protected void initUi(Bundle savedInstanceState) {
        //返回键
        findViewById(R.id.host_iv_backward).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishFragment();
            }
        });
        titleView = (TextView) findViewById(R.id.host_tv_title);
        expandIcon = (ImageView) findViewById(R.id.host_iv_expand);
        findViewById(R.id.host_layout_title).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // INVISIBLE means closed; any other visibility is treated as open.
                if (folderList.getVisibility() == View.INVISIBLE) {
                    expandFolderList();
                } else {
                    hideFolderList();
                }
            }
        });

        photoGrid = (RecyclerView) findViewById(R.id.host_rv_photos);
        folderList = (RecyclerView) findViewById(R.id.host_rv_folders);

        photoGrid.setLayoutManager(new GridLayoutManager(mContext, 4));
        // The adapters must exist before loadFolders, whose onPostExecute notifies them.
        photoGrid.setAdapter(photoAdapter = new PhotoGridAdapter(this, photos));

        folderList.setLayoutManager(new LinearLayoutManager(mContext));
        folderList.setAdapter(folderAdapter = new FolderListAdapter(this, folders));

        loadFolders();
    }

    @Override
    public boolean onBackPressed() {
        // Back closes an open folder list first and consumes the event.
        if (folderList.getVisibility() == View.VISIBLE) {
            hideFolderList();
            return true;
        }
        return super.onBackPressed();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        callback = null;
    }

    @Override
    protected int getContainerBackgroundColor() {
        return ContextCompat.getColor(mContext, R.color.white);
    }

    @Override
    protected void loadData() {

    }
}
