package com.ximalaya.ting.android.host.view.dialog;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import com.calvotix.ting.android.host.activity.MainActivity;
import com.ximalaya.ting.android.framework.fragment.BaseFragment;
import com.ximalaya.ting.android.framework.util.OneClickHelper;
import com.ximalaya.ting.android.host.R;
import com.ximalaya.ting.android.host.fragment.other.BaseDialogFragment;
import com.ximalaya.ting.android.host.fragment.web.nativeweb.NativeHybridFragment;
import com.ximalaya.ting.android.host.manager.account.UserInfoMannage;
import com.ximalaya.ting.android.host.model.share.SharePassWordModel;
import com.ximalaya.ting.android.host.util.constant.UrlConstants;
import com.ximalaya.ting.android.host.xdcs.usertracker.UserTracking;
import com.ximalaya.ting.android.xmutil.SystemServiceManager;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public class ShareAndGainBookDialog extends BaseDialogFragment implements View.OnClickListener {
    public static final String TAG = "ShareAndGainBookDialog";
    private TextView title;
    private TextView content;
    private TextView button;
    public int type = 0;
    public static final int TYPE_MEMBER = 0;
    public static final int TYPE_COLLECTION = 1;
    public static final int TYPE_BOOK = 2;
    public static final int TYPE_NEW_MEMBER = 3;
    public static final int TYPE_NEW_COLLECION = 4;
    public static final int TYPE_COMMON = 5;
    private SharePassWordModel sharePassWordModel;
    /**
     * Variant label of a TYPE_COMMON dialog, set when the texts are filled and reported by the
     * TYPE_COMMON trackers; it stays empty until then.
     */
    private String srcModule = "";

    public void setSharePassWordModel(SharePassWordModel sharePassWordModel) {
        this.sharePassWordModel = sharePassWordModel;
    }

    public static ShareAndGainBookDialog newInstance(int type) {
        ShareAndGainBookDialog fragment = new ShareAndGainBookDialog();
        Bundle bundle = new Bundle();
        bundle.putInt("choose_type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Builds a TYPE_COMMON dialog; the raw text is kept in the arguments and only parsed into a
     * model in onCreateView.
     */
    public static ShareAndGainBookDialog newInstance(String content) {
        ShareAndGainBookDialog fragment = new ShareAndGainBookDialog();
        Bundle bundle = new Bundle();
        bundle.putString("content_type", content);
        bundle.putInt("choose_type", TYPE_COMMON);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(R.style.host_share_dialog, R.style.host_share_dialog);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = getDialog().getWindow();
        // Without a window the fragment is dismissed and no view is returned, so onViewCreated
        // does not run.
        if (window == null) {
            dismissAllowingStateLoss();
            return null;
        }
        if (getArguments() != null) {
            // A missing choose_type falls back to 0, which is TYPE_MEMBER; with no arguments at
            // all, the field keeps its current value.
            type = getArguments().getInt("choose_type",0);
            String content = getArguments().getString("content_type");
            if (!TextUtils.isEmpty(content)) {
                sharePassWordModel = getSharePassWord(content);
            }
        }
        // Inflated against the window's content container to get layout parameters but not
        // attached; the dialog fragment attaches the returned view itself.
        return inflater.inflate(
                R.layout.host_dialog_share_and_gain_book,
                (ViewGroup) window.findViewById(android.R.id.content),
                false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A TYPE_COMMON dialog without a model returns before any view is bound, leaving title
        // null, so a later setContentChange call skips its work.
        if (type == TYPE_COMMON&&sharePassWordModel==null) return;
        title = (TextView) findViewById(R.id.host_tv_title);
        content = (TextView) findViewById(R.id.host_tv_content);
        button = (TextView) findViewById(R.id.host_tv_button);
        button.setOnClickListener(this);
        findViewById(R.id.host_iv_close).setOnClickListener(this);
        // Types 0 to 4 use fixed texts; a type outside 0 to 5 keeps whatever texts the layout
        // defines.
        if (type == TYPE_COLLECTION) {
            title.setText("精选书单已放入您的账户");
            content.setText("请在「首页 → 0元购 → 我参与的」查看");
        } else if (type == TYPE_MEMBER) {
            title.setText("会员资格已放入您的账户");
            content.setText("请在「首页 → 0元购 → 我参与的」查看");
        } else if (type == TYPE_BOOK) {
            title.setText("已放入您的账户");
            content.setText("请在「首页 → 0元购 → 我参与的」查看");
        } else if (type == TYPE_NEW_COLLECION || type == TYPE_NEW_MEMBER) {
            title.setText("福利已发放");
            content.setText("快去领取吧");
        } else if (type == TYPE_COMMON) {
            // TYPE_COMMON has three variants. Logged out shows the hint texts with the login
            // button label. Logged in under a uid that differs from the model's uid shows the hint
            // texts with the hint button label. Otherwise the main texts are shown. The uid is
            // compared as a string, so getUid() 123 matches a model uid "123" and selects the last
            // branch.
            if (!UserInfoMannage.hasLogined()) {
                srcModule = "账号未登录弹窗";
                title.setText(sharePassWordModel.hintTitle);
                content.setText(sharePassWordModel.hintSubTitle);
                button.setText(sharePassWordModel.btnLoginTitle);
            } else if (UserInfoMannage.hasLogined() && !(UserInfoMannage.getUid() + "").equals(sharePassWordModel.uid)) {
                srcModule = "登录账号与领取账号不一致弹窗";
                title.setText(sharePassWordModel.hintTitle);
                content.setText(sharePassWordModel.hintSubTitle);
                button.setText(sharePassWordModel.btnHintTitle);
            } else {
                srcModule = "账号已登录弹窗";
                title.setText(sharePassWordModel.title);
                content.setText(sharePassWordModel.subTitle);
                button.setText(sharePassWordModel.btnTitle);
            }
        }
        // Empty text is passed to setClipBoardData once the texts are set, whatever the type.
        if (getContext() != null) {
            SystemServiceManager.setClipBoardData(getContext(), "");
        }
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        super.show(manager, tag);
        // Only TYPE_COMMON records a show event, using srcModule as it stands at this call.
        if(type == TYPE_COMMON){
            new UserTracking().setModuleType(srcModule).setSrcPage("首页_推荐").statIting("event", "pageClick");
        }
    }

    /**
     * Refills the already bound views for the given type, which may differ from the type field.
     * The field itself is not changed, so click targets still follow the original type. Nothing
     * happens unless isAddFix() returns true and onViewCreated has bound title.
     */
    public void setContentChange(int type) {
        if (isAddFix()) {
            if (title != null) {
                if (type == TYPE_COLLECTION) {
                    title.setText("精选书单已放入您的账户");
                    content.setText("请在「首页 → 0元购 → 我参与的」查看");
                } else if (type == TYPE_MEMBER) {
                    title.setText("会员资格已放入您的账户");
                    content.setText("请在「首页 → 0元购 → 我参与的」查看");
                } else if (type == TYPE_BOOK) {
                    title.setText("已放入您的账户");
                    content.setText("请在「首页 → 0元购 → 我参与的」查看");
                } else if (type == TYPE_NEW_COLLECION || type == TYPE_NEW_MEMBER) {
                    title.setText("福利已发放");
                    content.setText("快去领取吧");
                } else if (type == TYPE_COMMON) {
                    // Here a missing model stops the refill before the clipboard step.
                    if (sharePassWordModel == null) return;
                    if (!UserInfoMannage.hasLogined()) {
                        srcModule = "账号未登录弹窗";
                        title.setText(sharePassWordModel.hintTitle);
                        content.setText(sharePassWordModel.hintSubTitle);
                        button.setText(sharePassWordModel.btnLoginTitle);
                    } else if (UserInfoMannage.hasLogined() && !(UserInfoMannage.getUid() + "").equals(sharePassWordModel.uid)) {
                        srcModule = "登录账号与领取账号不一致弹窗";
                        title.setText(sharePassWordModel.hintTitle);
                        content.setText(sharePassWordModel.hintSubTitle);
                        button.setText(sharePassWordModel.btnHintTitle);
                    } else {
                        srcModule = "账号已登录弹窗";
                        title.setText(sharePassWordModel.title);
                        content.setText(sharePassWordModel.subTitle);
                        button.setText(sharePassWordModel.btnTitle);
                    }
                }
                if (getContext() != null) {
                    SystemServiceManager.setClipBoardData(getContext(), "");
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        // A click is handled only when OneClickHelper returns true for the view.
        if (OneClickHelper.getInstance().onClick(v)) {
            if (v.getId() == R.id.host_tv_button) {
                UserTracking mSubscribeTraced = new UserTracking().setItem("button");
                String buttonName = "去看看";
                // For every type, the generic click event is recorded and the dialog dismissed
                // before any navigation.
                mSubscribeTraced.setItemId("去看看").setPopupType("0元购弹窗").statIting("event", "appPushClick");
                dismiss();
                // Each fixed type appends its own suffix to a base URL: 1, 0 and 2 for collection,
                // member and book, and collresult and memresult for the two new types. The page
                // opens only when the host activity is a MainActivity.
                if (type == TYPE_COLLECTION) {
                    BaseFragment fragment = NativeHybridFragment
                            .newInstance(UrlConstants.getInstanse().getShareAndGainBookUrl() + "1", true);
                    if (getActivity() instanceof MainActivity) {
                        ((MainActivity) getActivity()).startFragment(fragment);
                    }
                } else if (type == TYPE_MEMBER) {
                    BaseFragment fragment = NativeHybridFragment
                            .newInstance(UrlConstants.getInstanse().getShareAndGainBookUrl() + "0", true);
                    if (getActivity() instanceof MainActivity) {
                        ((MainActivity) getActivity()).startFragment(fragment);
                    }
                } else if (type == TYPE_BOOK) {
                    BaseFragment fragment = NativeHybridFragment
                            .newInstance(UrlConstants.getInstanse().getShareAndGainBookUrl() + "2", true);
                    if (getActivity() instanceof MainActivity) {
                        ((MainActivity) getActivity()).startFragment(fragment);
                    }
                } else if (type == TYPE_NEW_COLLECION) {
                    BaseFragment fragment = NativeHybridFragment
                            .newInstance(UrlConstants.getInstanse().getShareAndGainBookUrlNew() + "collresult", true);
                    if (getActivity() instanceof MainActivity) {
                        ((MainActivity) getActivity()).startFragment(fragment);
                    }
                } else if (type == TYPE_NEW_MEMBER) {
                    BaseFragment fragment = NativeHybridFragment
                            .newInstance(UrlConstants.getInstanse().getShareAndGainBookUrlNew() + "memresult", true);
                    if (getActivity() instanceof MainActivity) {
                        ((MainActivity) getActivity()).startFragment(fragment);
                    }
                } else if (type == TYPE_COMMON) {
                    if (sharePassWordModel == null) return;
                    // The outer test reduces to logged in with a uid that differs from the
                    // model's, which is the same as the inner test. That case dismisses and
                    // records a tracker with a fixed acknowledgement label. Logged out, or logged
                    // in with a matching uid, falls to the else branch and opens the model's link.
                    if (UserInfoMannage.hasLogined() && (!UserInfoMannage.hasLogined() || !(UserInfoMannage.getUid() + "").equals(sharePassWordModel.uid))) {
                        if (UserInfoMannage.hasLogined() && !(UserInfoMannage.getUid() + "").equals(sharePassWordModel.uid)) {
                            dismiss();
                            new UserTracking().setSrcPage("首页_推荐").setSrcModule(srcModule).setItem("button").setItemId("知道了").statIting("event", "pageClick");
                        }
                    } else {
                        BaseFragment fragment = NativeHybridFragment.newInstance(sharePassWordModel.link, true);
                        if (getActivity() instanceof MainActivity) {
                            ((MainActivity) getActivity()).startFragment(fragment);
                        }
                        // A logged-out click reports a different fixed label than the default
                        // buttonName.
                        if (!UserInfoMannage.hasLogined()) {
                            buttonName = "微信登录喜马拉雅";
                        }
                        new UserTracking().setSrcPage("首页_推荐").setSrcModule(srcModule).setItem("button").setItemId(buttonName).statIting("event", "pageClick");
                    }
                }
            } else if (v.getId() == R.id.host_iv_close) {
                dismiss();
                // Close always dismisses; only TYPE_COMMON records the click.
                if (type == TYPE_COMMON) {
                    new UserTracking().setSrcPage("首页_推荐").setSrcModule(srcModule).setItem("button").setItemId("关闭").statIting("event", "pageClick");
                }
            }
        }
    }

    public SharePassWordModel getSharePassWord(String text) {
        if (!TextUtils.isEmpty(text) && text.startsWith("xmlyfree://open?")) {
            return getSharePassWordModelFromUri(Uri.parse(text));
        }
        return null;
    }

    public static boolean checkSharePassWord(String text) {
        return !TextUtils.isEmpty(text) && text.startsWith("xmlyfree://open?");
    }

    public SharePassWordModel getSharePassWordModelFromUri(Uri uri) {
        String title = uri.getQueryParameter("title");
        String subTitle = uri.getQueryParameter("subTitle");
        String link = uri.getQueryParameter("link");
        String uid = uri.getQueryParameter("uid");
        String hintTitle = uri.getQueryParameter("hintTitle");
        String hintSubTitle = uri.getQueryParameter("hintSubTitle");
        String btnTitle = uri.getQueryParameter("btnTitle");
        String btnLoginTitle = uri.getQueryParameter("btnLoginTitle");
        String btnHintTitle = uri.getQueryParameter("btnHintTitle");
        SharePassWordModel passWordModel = new SharePassWordModel();
        try {
            passWordModel.title = TextUtils.isEmpty(title) ? "" : URLDecoder.decode(title, "UTF-8");
            passWordModel.subTitle = TextUtils.isEmpty(subTitle) ? "" : URLDecoder.decode(subTitle, "UTF-8");
            passWordModel.link = TextUtils.isEmpty(link) ? "" : URLDecoder.decode(link, "UTF-8");
            passWordModel.uid = TextUtils.isEmpty(uid) ? "" : URLDecoder.decode(uid, "UTF-8");
            passWordModel.hintTitle = TextUtils.isEmpty(hintTitle) ? "" : URLDecoder.decode(hintTitle, "UTF-8");
            passWordModel.hintSubTitle = TextUtils.isEmpty(hintSubTitle) ? "" : URLDecoder.decode(hintSubTitle, "UTF-8");
            passWordModel.btnTitle = TextUtils.isEmpty(btnTitle) ? "" : URLDecoder.decode(btnTitle, "UTF-8");
            passWordModel.btnLoginTitle = TextUtils.isEmpty(btnLoginTitle) ? "" : URLDecoder.decode(btnLoginTitle, "UTF-8");
            passWordModel.btnHintTitle = TextUtils.isEmpty(btnHintTitle) ? "" : URLDecoder.decode(btnHintTitle, "UTF-8");
        }catch (UnsupportedEncodingException e){
            e.printStackTrace();
        }
        return passWordModel;
    }
}
