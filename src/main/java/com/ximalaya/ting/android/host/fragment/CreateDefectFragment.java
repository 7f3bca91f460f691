/*
 * Builds a form that files a defect task on Teambition for a captured picture. On load it fetches
 * the joined projects and then restores the last saved selections. Choosing a project fetches that
 * project's task types to find the flow id, field config id and "待修复" status id that saving needs.
 * Menu dialogs fill the category, severity and platform ids and keep one CustomField per field id
 * in mCustomFields, and the executor comes back through onFinishCallback. Saving checks the
 * required ids and caches the selections, then runs a chain: get an upload token, upload the
 * picture, and post the defect with the picture as a Markdown note.
 */
package com.ximalaya.ting.android.host.fragment;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.ximalaya.ting.android.framework.util.CustomToast;
import com.ximalaya.ting.android.framework.view.dialog.DialogBuilder;
import com.ximalaya.ting.android.framework.view.dialog.MenuDialog;
import com.ximalaya.ting.android.framework.view.dialog.MyProgressDialog;
import com.ximalaya.ting.android.host.R;
import com.ximalaya.ting.android.host.listener.IFragmentFinish;
import com.ximalaya.ting.android.host.manager.request.CommonRequestM;
import com.ximalaya.ting.android.host.model.CreateDefectResult;
import com.ximalaya.ting.android.host.model.CustomField;
import com.ximalaya.ting.android.host.model.DefectElement;
import com.ximalaya.ting.android.host.model.Iteration;
import com.ximalaya.ting.android.host.model.Member;
import com.ximalaya.ting.android.host.model.TaskFlowStatus;
import com.ximalaya.ting.android.host.model.TeambitionProject;
import com.ximalaya.ting.android.host.util.common.ToolUtil;
import com.ximalaya.ting.android.host.util.constant.UrlConstants;
import com.ximalaya.ting.android.host.util.view.TitleBar;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;
import com.ximalaya.ting.android.opensdk.util.MyAsyncTask;
import com.ximalaya.ting.android.opensdk.util.SharedPreferencesUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 创建teambition缺陷
 */

public class CreateDefectFragment extends BaseFragment2 implements View.OnClickListener, IFragmentFinish {
    /**
     * 缺陷的类型（内容元素id）(基础数据库id)
     */
    private static final String DEFECT_CATEGORY_COMMIT_ID = "5b4569d5767231000151e350";
    /**
     * 严重程度（内容元素id）(基础数据库id)
     */
    private static final String SEVERITY_COMMIT_ID = "5a5db5d4c03b2f45f8791c8f";
    /**
     * 开发平台（内容元素id）(基础数据库id)
     */
    private static final String DEVELOPMENT_PLATFORN_COMMIT_ID = "5afd29a2a45a5100189f29d4";
    /**
     * Teambition accessToken
     */
    protected static String ACCESS_TOKEN = "YOUR_TEAMBITION_ACCESS_TOKEN";
    /**
     * 缺陷类型的选项(选项-id)
     */
    private static final Map<String, String> DEFECT_CATEGORY = new HashMap<String, String>() {{
        // Keys are the labels shown in the menu and values are the option ids sent as the custom
        // field value. Being a HashMap, it gives the menu no fixed order.
        put("功能", "5b4569d5767231000151e351");
        put("界面", "5b4569d5767231000151e352");
        put("兼容", "5b4569d5767231000151e353");
        put("安全", "5b4569d5767231000151e354");
        put("性能", "5b4569d5767231000151e355");
        put("建议", "5b4569d5767231000151e356");
        put("其他", "5b4569d5767231000151e357");
        put("产品设计缺陷", "5c2f0d59be825bab807dd3ba");
    }};
    /**
     * 严重程度的选项(选项-id)
     */
    private static final Map<String, String> SEVERITY = new HashMap<String, String>() {{
        // Same label-to-option-id layout as DEFECT_CATEGORY, sent under SEVERITY_COMMIT_ID.
        put("致命", "5a2e597daddda52ad6921670");
        put("严重", "5a2e597daddda52ad692166f");
        put("一般", "5a2e597daddda52ad692166e");
        put("轻微", "5a2e597daddda52ad692166d");
    }};
    /**
     * 开发平台的选项(选项-id)
     */
    private static final Map<String, String> DEVELOPMENT_PLATFORM = new HashMap<String, String>() {{
        // Same label-to-option-id layout, sent under DEVELOPMENT_PLATFORN_COMMIT_ID.
        put("Android", "5afd29a2a45a5100189f29d8");
        put("iOS", "5afd29a2a45a5100189f29d7");
        put("前端", "5afd29a2a45a5100189f29d6");
        put("服务端", "5afd29a2a45a5100189f29d5");
        put("全部", "5b31e3029519920001c40ba4");
        put("H5", "5c24a527be825bab807dd2cc");
        put("产品", "5c480c79be825b4bd2180975");
    }};
    /**
     * Set by the project menu or by restored selections. While it is empty, saving is refused and
     * the iteration menu asks for a project first.
     */
    private String mProjectId;
    private RelativeLayout mRlExecutor;
    /**
     * Optional. It is sent as _executorId only when set, and cached only when non-empty.
     */
    private String mExecutorId;
    private RelativeLayout mRlDevelopPlatform;
    private String mDevelopmentPlatformId;
    private RelativeLayout mRlSeverity;
    private String mSeverityId;
    private RelativeLayout mRlCategory;
    private String mDefectCategoryId;
    private EditText mEtContent;
    private String mContent;
    private TextView mBtnSave;
    private MyProgressDialog mDialog;
    private TextView mTvSeverity;
    private TextView mTvDevelopmentPlatform;
    private TextView mTvDefectCategory;
    /**
     * Replaced wholesale by the list that loadData receives. A restored project may be appended to
     * it.
     */
    private List<TeambitionProject> mProjects = new ArrayList<>();
    /**
     * Shared by every menu. Each show replaces it, and dismissSelectDialog dismisses it and clears
     * it.
     */
    private MenuDialog mSelectDialog;
    private RelativeLayout mRlIteration;
    private TextView mTvIteration;
    /**
     * Optional sprint id chosen from the iteration menu.
     */
    private String mIterationId;
    private TextView mTvProject;
    private String mProjectName;
    private String mExecutorName;
    private String mSeverityName;
    private String mDevelopmentPlatformName;
    private String mDefectCategoryName;
    private ImageView mIvNote;
    /**
     * Path of the picture file that doUploadImage sends. The bitmap below is only used for the
     * preview and is passed on when switching accounts.
     */
    private String mDefectPicturePath;
    private Bitmap mBitmap;
    /**
     * 自定义字段id与对应值
     */
    private List<CustomField> mCustomFields = new ArrayList<>();
    /**
     * 缩略图id与对应url
     */
    private Map<String, String> mThumbnailUrls = new HashMap<>();
    /**
     * 获取当前项目中自适配的普通缺陷状态
     */
    private TextView mTvDefectStatus;
    /**
     * These three ids are filled by getAndInitDefectStatus. All three must be non-empty before
     * saving is allowed, and empty strings mark a project without the defect flow.
     */
    private String mScenarioFieldConfigId;
    private String mTaskFlowId;
    private String mTaskFlowStatusId;


    /**
     * 取一个新的实例
     */
    public static CreateDefectFragment newInstance(String filePath, Bitmap bitmap) {
        Bundle args = new Bundle();
        args.putString("defect_picture_path", filePath);
        args.putParcelable("defect_bitmap", bitmap);
        CreateDefectFragment fragment = new CreateDefectFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initUi(Bundle savedInstanceState) {
        // Order matters: findViews binds the arguments and views that showViews and initListener
        // then use.
        setTitle("创建缺陷");
        findViews();
        showViews();
        initListener();
    }

    /**
     * Besides binding views, it reads the picture arguments and reloads ACCESS_TOKEN from
     * preferences each time the UI is built. Every later request therefore uses the token stored
     * for the current account.
     */
    private void findViews() {
        Bundle arguments = getArguments();
        if (arguments != null) {
            mDefectPicturePath = arguments.getString("defect_picture_path");
            mBitmap = arguments.getParcelable("defect_bitmap");
        }
        // ACCESS_TOKEN is static, so this value is shared with any other instance of this class.
        ACCESS_TOKEN = SharedPreferencesUtil.getInstance(getContext()).getString("teambition_access_token");
        mTvProject = (TextView) findViewById(R.id.host_tv_project);
        mTvDefectStatus = (TextView) findViewById(R.id.host_tv_defect_status);
        mEtContent = (EditText) findViewById(R.id.host_et_content);
        mRlExecutor = (RelativeLayout) findViewById(R.id.host_rl_executor);
        // mTvExecutor is declared further down, next to onClick, but is bound here with the other
        // rows.
        mTvExecutor = (TextView) findViewById(R.id.host_tv_executor);
        mRlDevelopPlatform = (RelativeLayout) findViewById(R.id.host_rl_development_platform);
        mTvDevelopmentPlatform = (TextView) findViewById(R.id.host_tv_development_platform);
        mRlSeverity = (RelativeLayout) findViewById(R.id.host_rl_severity);
        mTvSeverity = (TextView) findViewById(R.id.host_tv_severity);
        mRlCategory = (RelativeLayout) findViewById(R.id.host_rl_category);
        mTvDefectCategory = (TextView) findViewById(R.id.host_tv_category);
        mRlIteration = (RelativeLayout) findViewById(R.id.host_rl_iteration);
        mTvIteration = (TextView) findViewById(R.id.host_tv_iteration);
        mIvNote = (ImageView) findViewById(R.id.host_img_note);
        mBtnSave = (TextView) findViewById(R.id.host_save_btn);
    }

    private void showViews() {
        // A null bitmap leaves the preview empty.
        mIvNote.setImageBitmap(mBitmap);
    }

    private void initListener() {
        // All seven clickable views route to onClick, which dispatches on the view id.
        mTvProject.setOnClickListener(this);
        mRlExecutor.setOnClickListener(this);
        mRlDevelopPlatform.setOnClickListener(this);
        mRlSeverity.setOnClickListener(this);
        mRlCategory.setOnClickListener(this);
        mRlIteration.setOnClickListener(this);
        mBtnSave.setOnClickListener(this);
    }

    /**
     * 加载上一次输入缓存
     */
    private void loadLastSelections() {
        // Reads the map that saveStatus wrote. When that map is empty, no field is restored.
        HashMap<String, String> hashMapByKey = SharedPreferencesUtil.getInstance(mContext).getHashMapByKey("teambition_last_select_status");
        if (!ToolUtil.isEmptyMap(hashMapByKey)) {
            // projectId
            if (!TextUtils.isEmpty(hashMapByKey.get("projectId"))) {
                TeambitionProject temp = new TeambitionProject(hashMapByKey.get("projectId"), hashMapByKey.get("projectName"));
                if (!ToolUtil.isEmptyCollects(mProjects)) {
                    // A restored project is only applied once the project list has loaded and is
                    // non-empty. The cached entry is appended to that list unless already present,
                    // then its status is fetched so the three save ids are set again.
                    boolean exists = false;
                    for (TeambitionProject item : mProjects) {
                        if (temp.getProjectId().equals(item.getProjectId())) {
                            exists = true;
                            break;
                        }
                    }
                    if (exists || mProjects.add(temp)) {
                        mTvProject.setText(mProjectName = hashMapByKey.get("projectName"));
                        mProjectId = hashMapByKey.get("projectId");
                        getAndInitDefectStatus();
                    }
                }
            }
            // Cleared before restoring, so each restored dropdown id is added at most once. The
            // category, severity and platform values are restored even when the cached project was
            // not applied.
            mCustomFields.clear();

            // 缺陷类型
            if (!TextUtils.isEmpty(hashMapByKey.get("defectCategoryId"))) {
                mTvDefectCategory.setText(mDefectCategoryName = hashMapByKey.get("defectCategoryName"));
                mDefectCategoryId = hashMapByKey.get("defectCategoryId");
                // Each restored dropdown becomes a CustomField of the same shape the menus build,
                // so doCreateDefect treats cached and chosen values alike.
                mCustomFields.add(new CustomField(mDefectCategoryId, DEFECT_CATEGORY_COMMIT_ID, "dropDown"));
            }

            // 严重程度
            if (!TextUtils.isEmpty(hashMapByKey.get("severityId"))) {
                mTvSeverity.setText(mSeverityName = hashMapByKey.get("severityName"));
                mSeverityId = hashMapByKey.get("severityId");
                mCustomFields.add(new CustomField(mSeverityId, SEVERITY_COMMIT_ID, "dropDown"));
            }

            // 开发平台
            if (!TextUtils.isEmpty(hashMapByKey.get("developmentPlatformId"))) {
                mTvDevelopmentPlatform.setText(mDevelopmentPlatformName = hashMapByKey.get("developmentPlatformName"));
                mDevelopmentPlatformId = hashMapByKey.get("developmentPlatformId");
                mCustomFields.add(new CustomField(mDevelopmentPlatformId, DEVELOPMENT_PLATFORN_COMMIT_ID, "dropDown"));
            }

            // 执行人
            if (!TextUtils.isEmpty(hashMapByKey.get("executorId"))) {
                // The executor is not a custom field; it is sent on its own as _executorId.
                mTvExecutor.setText(mExecutorName = hashMapByKey.get("executorName"));
                mExecutorId = hashMapByKey.get("executorId");
            }
        }
    }

    @Override
    protected void loadData() {
        // 加载项目列表
        Map<String, String> params = new HashMap<>();
        // The query lists projects the token's user has joined in a fixed organization, sorted by
        // name.
        params.put("access_token", ACCESS_TOKEN);
        params.put("selectBy", "joined");
        params.put("_organizationId", "5a0bd6dae09f123e2596f81a");
        params.put("orderBy", "name");

        // On success, mProjects is replaced and restoration runs only if the page can still
        // update. Errors are ignored, so the project menu then reports that there are no projects.
        CommonRequestM.getProjectsOfTeambition(params, new IDataCallBack<List<TeambitionProject>>() {
            @Override
            public void onSuccess(List<TeambitionProject> list) {
                // Assigned before the canUpdateUi check, so the list is kept even when restoring
                // is skipped.
                mProjects = list;

                if (canUpdateUi()) {
                    // 加载上一次缓存的项目信息缓存的内容
                    loadLastSelections();
                }
            }

            @Override
            public void onError(int code, String message) {

            }
        });
    }

    @Override
    public int getContainerLayoutId() {
        return R.layout.host_fra_create_defect;
    }

    @Override
    public int getTitleBarResourceId() {
        return R.id.host_title_bar;
    }

    /**
     * 设置标题栏
     */
    @Override
    protected void setTitleBar(TitleBar bar) {
        // Adds a "切换账号" text action. After confirmation it opens TBAuthorizeFragment with the same
        // picture path and bitmap.
        super.setTitleBar(bar);
        final TitleBar.ActionType act1 = new TitleBar.ActionType("account_change", 1, 0, 0, 0, TextView.class);
        act1.setFontSize(14);
        act1.setContentStr("切换账号");

        bar.addAction(act1, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new DialogBuilder(getContext())
                        .setMessage("确认切换Teambition账号？")
                        .setOkBtn(new DialogBuilder.DialogCallback() {
                            @Override
                            public void onExecute() {
                                TBAuthorizeFragment fragment = TBAuthorizeFragment.newInstance(mDefectPicturePath, mBitmap);
                                startFragment(fragment);
                            }
                        }).showConfirm();
            }
        });

        // The action view exists only after update, so getActionView must come after it to style
        // the text.
        bar.update();
        TextView accChange = (TextView) bar.getActionView("account_change");

        accChange.setTextColor(Color.parseColor("#333333"));
        accChange.setEnabled(true);
    }

    private TextView mTvExecutor;

    @Override
    public void onClick(View v) {
        // Dispatches on the clicked view id. The executor row opens a search page, the save button
        // validates and submits, and the other rows open menu dialogs.
        int i = v.getId();
        if (i == R.id.host_tv_project) {
            // 项目选择
            showSelectProjectDialog();

        } else if (i == R.id.host_rl_executor) {
            // 设置执行人
            SearchExecutorFragment fragment = new SearchExecutorFragment();
            // Registering this fragment as the finish callback makes the chosen member arrive in
            // onFinishCallback.
            fragment.setCallbackFinish(this);
            startFragment(fragment);

        } else if (i == R.id.host_rl_development_platform) {
            // 设置开发平台
            showSelectDevelopmentPlatformDialog();


        } else if (i == R.id.host_rl_severity) {
            // 严重程度
            showSeverityDialog();

        } else if (i == R.id.host_rl_category) {
            // 缺陷类型
            showDefectCategoryDialog();

        } else if (i == R.id.host_rl_iteration) {
            // 迭代版本选择
            showIterationDialog();

        } else if (i == R.id.host_save_btn) {
            // 保存并创建
            Editable text = mEtContent.getText();
            // Blank text leaves mContent null, which fails the required-field check below.
            if (text != null && !TextUtils.isEmpty(text.toString())) {
                mContent = text.toString();
            } else {
                mContent = null;
            }

            // The flow ids are checked first. A project without the defect flow gets this message
            // even when every other field is filled.
            if (TextUtils.isEmpty(mTaskFlowId) || TextUtils.isEmpty(mScenarioFieldConfigId) || TextUtils.isEmpty(mTaskFlowStatusId)) {

                CustomToast.showFailToast("非敏捷模版项目不能支持自动创建缺陷！");

            } else if (!TextUtils.isEmpty(mProjectId) && !TextUtils.isEmpty(mContent) && !TextUtils.isEmpty(mDefectCategoryId)
                    && !TextUtils.isEmpty(mDevelopmentPlatformId) && !TextUtils.isEmpty(mSeverityId)) {

                // 缓存项目选择记录
                saveStatus();
                // 获取图片上传必须的Token
                getUploadToken();

            } else {
                CustomToast.showFailToast("还有未选择或未填写的内容！");
            }
        }
    }

    /**
     * 缓存选择
     */
    private void saveStatus() {
        // Only reached after the required checks pass, so the four ids are non-empty here. The
        // executor pair is stored only when an executor was chosen, so a later restore skips it
        // otherwise.
        HashMap<String, String> params = new HashMap<>();
        params.put("projectName", mProjectName);
        params.put("projectId", mProjectId);
        params.put("defectCategoryName", mDefectCategoryName);
        params.put("defectCategoryId", mDefectCategoryId);
        params.put("severityName", mSeverityName);
        params.put("severityId", mSeverityId);
        params.put("developmentPlatformName", mDevelopmentPlatformName);
        params.put("developmentPlatformId", mDevelopmentPlatformId);
        if (!TextUtils.isEmpty(mExecutorId)) {
            params.put("executorName", mExecutorName);
            params.put("executorId", mExecutorId);
        }

        // Overwrites the whole cached map under the same key that loadLastSelections reads.
        SharedPreferencesUtil.getInstance(mContext).saveHashMap("teambition_last_select_status", params);
    }

    /**
     * 获取上传用的Token
     */
    private void getUploadToken() {
        // The token request carries a Bearer header built from getJwt and a JSON body naming the
        // storage, an organization list and a user id.
        final Map<String, String> params = new HashMap<>();
        params.put("Authorization", "Bearer " + getJwt());

        final JSONObject postParams = new JSONObject();
        try {
            postParams.put("Storage", "default");
            JSONArray temp = new JSONArray();
            temp.put("");
            postParams.put("OrganizationID", temp);
            postParams.put("UserId", "");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        new MyAsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... voids) {

                // The upload-token request runs in doInBackground; its raw response string is
                // handled in onPostExecute.
                return CommonRequestM.getUploadTokenOnTeambition(params, postParams.toString());
            }

            @Override
            protected void onPostExecute(String result) {
                super.onPostExecute(result);

                // The response must contain the text "Token". It is then parsed as a JSON array,
                // and the first object's Token is used, so [{"Token":"abc"}] yields abc.
                if (TextUtils.isEmpty(result) || !result.contains("Token")) {
                    CustomToast.showFailToast("获取token失败！");
                } else {
                    try {
                        JSONArray jsonArray = new JSONArray(result);
                        // If the array is empty, optJSONObject returns null, and the exception
                        // that follows is caught below, showing the same failure toast.
                        String token = jsonArray.optJSONObject(0).optString("Token");
                        doUploadImage(token);

                    } catch (Exception e) {
                        e.printStackTrace();
                        CustomToast.showFailToast("获取token失败！");
                    }
                }
            }
        }.myexec();
    }

    private String getJwt() {
        return "YOUR_TEAMBITION_APP_JWT";
    }

    private void doUploadImage(final String token) {
        // An empty token returns without a toast or a loading dialog.
        if (TextUtils.isEmpty(token)) {
            return;
        }
        // The loading dialog shown here is dismissed on each failure path of this method, or later
        // by doCreateDefect's callback.
        showLoadingDialog("正在上传图片...");

        new MyAsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... voids) {
                return CommonRequestM.uploadImageToTeambition(mDefectPicturePath, token);
            }

            @Override
            protected void onPostExecute(String response) {
                super.onPostExecute(response);

                if (TextUtils.isEmpty(response)) {
                    dismissLoadingDialog();
                    CustomToast.showFailToast("上传图片失败！");
                    return;
                }

                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // The upload counts as successful only when the response has both fileName and
                    // thumbnailUrl. The file name becomes the key and the thumbnail URL the value.
                    if (jsonObject.has("thumbnailUrl") && jsonObject.has("fileName")) {
                        // mThumbnailUrls is never cleared here. A second save on the same page
                        // therefore adds another image to the note, unless the file name repeats
                        // and overwrites its entry.
                        mThumbnailUrls.put(jsonObject.optString("fileName"), jsonObject.optString("thumbnailUrl"));
                    } else {
                        dismissLoadingDialog();
                        CustomToast.showFailToast("上传图片失败！");
                        return;
                    }

                    // 执行缺陷创建
                    doCreateDefect();

                } catch (Exception e) {
                    e.printStackTrace();
                    dismissLoadingDialog();
                    CustomToast.showFailToast("上传图片失败！");
                }
            }
        }.myexec();

    }

    /**
     * Builds the JSON body for the new task from the stored ids, the content, the image note, the
     * custom fields and a fixed tag. It then posts the body to the task-flow URL and reports the
     * result.
     */
    private void doCreateDefect() {
        showLoadingDialog("正在提交缺陷...");

        // 构造请求参数
        JSONObject job = new JSONObject();
        try {
            job.put("_projectId", mProjectId);
            job.put("content", mContent);
            // With org.json, putting a null value removes the key. An unset executor or sprint is
            // therefore left out of the body instead of being sent as null.
            job.put("_executorId", mExecutorId);
            job.put("visible", "members");
            job.put("_scenariofieldconfigId", mScenarioFieldConfigId);
            job.put("_taskflowstatusId", mTaskFlowStatusId);
            job.put("_sprintId", mIterationId);

            StringBuilder noteBuider = new StringBuilder();
            if (!ToolUtil.isEmptyMap(mThumbnailUrls)) {
                for (String id : mThumbnailUrls.keySet()) {
                    // Markdown 图片：![文件名](缩略图url)
                    noteBuider.append("![")
                            .append(id)
                            .append("](")
                            .append(mThumbnailUrls.get(id))
                            .append(")");
                }
            }
            job.put("note", noteBuider.toString());

            // Each CustomField becomes an object with a single-value array, for example
            // {"values":["<option id>"],"_customfieldId":"<field id>","type":"dropDown"}.
            JSONArray customFieldArr = new JSONArray();
            for (CustomField field : mCustomFields) {
                JSONArray valuesArr = new JSONArray();
                valuesArr.put(field.getValues());
                JSONObject temp = new JSONObject();
                temp.put("values", valuesArr);
                temp.put("_customfieldId", field.get_customfieldId());
                temp.put("type", field.getType());
                customFieldArr.put(temp);
            }

            job.put("customfields", customFieldArr);

            JSONArray tagIds = new JSONArray();
            // 创建缺陷固定tag："5cd2364ddb20f6b94c4182eb"
            tagIds.put("5cd2364ddb20f6b94c4182eb");
            // Every created defect carries this one fixed tag id.
            job.put("tagIds", tagIds);

        } catch (Exception e) {
            // A failure while building the body only prints the trace; the request still goes out
            // with the fields added so far.
            e.printStackTrace();
        }

        // The URL comes from the task flow id resolved for the project, with the access token
        // appended as a query parameter.
        CommonRequestM.createDefectToTeambition(UrlConstants.getInstanse().getCreateDefectElements(mTaskFlowId) + "?access_token=" + ACCESS_TOKEN, job.toString(), new IDataCallBack<String>() {
            @Override
            public void onSuccess(String s) {

                // If the page can no longer update, a created defect still shows the success
                // toast, but the page is not finished.
                if (!TextUtils.isEmpty(s) && s.contains("_projectId")) {
                    dismissLoadingDialog();
                    // The response is parsed with Gson only after it is seen to contain
                    // "_projectId". Success requires that the returned project id equals
                    // mProjectId.
                    CreateDefectResult createDefectResult = new Gson().fromJson(s, CreateDefectResult.class);

                    if (mProjectId.equals(createDefectResult.get_projectId())) {
                        CustomToast.showSuccessToast("已成功创建缺陷，请登录teambition查看！");
                        if (canUpdateUi()) {
                            finishFragment();
                        }
                    } else {
                        CustomToast.showFailToast("提交缺陷失败！");
                    }

                } else {
                    dismissLoadingDialog();
                    CustomToast.showFailToast("提交缺陷失败！");
                }
            }

            @Override
            public void onError(int i, String s) {
                // Request errors dismiss the loading dialog and show the server message as is.
                dismissLoadingDialog();
                CustomToast.showFailToast(s);
            }
        });
    }

    // 弹框选择部分

    /**
     * 获取普通缺陷状态信息，并初始化
     */
    private void getAndInitDefectStatus() {
        // Runs after a project is chosen or restored. It finds the task type named "缺陷" and,
        // within it, the "待修复" status, and stores the three ids that onClick requires before
        // saving.
        if (!TextUtils.isEmpty(mProjectId)) {
            Map<String, String> params = new HashMap<>();
            params.put("objectType", "task");
            params.put("withTaskflowstatus", "true");
            // The request asks for task-type elements with their task-flow statuses included.
            params.put("access_token", ACCESS_TOKEN);

            CommonRequestM.getDefectElementsOnTeambition(params, mProjectId, new IDataCallBack<List<DefectElement>>() {
                @Override
                public void onSuccess(List<DefectElement> defectElements) {
                    // A late response after the page can no longer update is dropped, and the
                    // three ids stay as they were.
                    if (!canUpdateUi()) {
                        return;
                    }

                    if (!ToolUtil.isEmptyCollects(defectElements)) {
                        // The first element named "缺陷" supplies the field config id and the task
                        // flow id. The loop stops at that match.
                        DefectElement temp = new DefectElement();
                        for (DefectElement item : defectElements) {
                            if ("缺陷".equals(item.getName())) {
                                mScenarioFieldConfigId = item.getScenariofieldconfigId();
                                mTaskFlowId = item.getTaskflowId();
                                temp = item;
                                break;
                            }
                        }

                        // Without statuses, all three ids are cleared, so onClick refuses to save
                        // and shows the same non-agile message.
                        if (temp == null || ToolUtil.isEmptyCollects(temp.getTaskflowstatuses())) {
                            mScenarioFieldConfigId = "";
                            mTaskFlowId = "";
                            mTaskFlowStatusId = "";
                            mTvDefectStatus.setText("缺陷状态");
                            CustomToast.showFailToast("非敏捷模版项目不能支持自动创建缺陷！");

                        } else {
                            // The status id and label are reset first. If no status is named
                            // "待修复", mTaskFlowStatusId stays empty and saving is refused.
                            mTaskFlowStatusId = "";
                            mTvDefectStatus.setText("缺陷状态");
                            for (TaskFlowStatus status : temp.getTaskflowstatuses()) {
                                if ("待修复".equals(status.getName())) {
                                    mTaskFlowStatusId = status.getTaskflowstatusId();
                                    mTvDefectStatus.setText("待修复");
                                    return;
                                }
                            }
                        }

                    } else {
                        // An empty element list clears all three ids, which blocks saving for this
                        // project.
                        mScenarioFieldConfigId = "";
                        mTaskFlowId = "";
                        mTaskFlowStatusId = "";
                        mTvDefectStatus.setText("缺陷状态");
                        CustomToast.showFailToast("改项目没有缺陷状态！");
                    }
                }

                @Override
                public void onError(int i, String s) {
                    // On error only a toast is shown, and the ids from any earlier project stay as
                    // they were.
                    CustomToast.showFailToast(s);
                }
            });

        }
    }

    /**
     * 选择项目
     */
    private void showSelectProjectDialog() {
        // Every menu returns quietly when there is no host activity to show a dialog in.
        if (mActivity == null) {
            return;
        }

        if (ToolUtil.isEmptyCollects(mProjects)) {
            CustomToast.showFailToast("没有可选的项目！");
            return;
        }

        // Names and ids are filled in the same loop, so a clicked position indexes both lists
        // alike.
        final List<String> projectNames = new ArrayList<>();
        final List<String> projectIds = new ArrayList<>();
        for (TeambitionProject item : mProjects) {
            projectNames.add(item.getProjectName());
            projectIds.add(item.getProjectId());
        }

        mSelectDialog = new MenuDialog(getActivity(), projectNames);
        mSelectDialog.setHeaderTitle("请选择项目");
        mSelectDialog.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                mTvProject.setText(projectNames.get(position));
                mProjectId = projectIds.get(position);
                mProjectName = projectNames.get(position);
                dismissSelectDialog();
                // A new project needs its own flow and status ids, so they are fetched again after
                // each choice.
                getAndInitDefectStatus();
            }
        });
        mSelectDialog.show();
    }

    /**
     * 选择开发平台
     */
    private void showSelectDevelopmentPlatformDialog() {
        if (mActivity == null) {
            return;
        }

        final List<String> items = new ArrayList<>();
        final List<String> ids = new ArrayList<>();
        // Items and ids come from the same entry, so position n in the menu maps to the id of
        // entry n.
        for (Map.Entry<String, String> entry : DEVELOPMENT_PLATFORM.entrySet()) {
            items.add(entry.getKey());
            ids.add(entry.getValue());
        }

        mSelectDialog = new MenuDialog(getActivity(), items);
        mSelectDialog.setHeaderTitle("请选择开发平台");
        mSelectDialog.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                mTvDevelopmentPlatform.setText(items.get(position));
                mDevelopmentPlatformId = ids.get(position);
                mDevelopmentPlatformName = items.get(position);
                // 检查是否已有同类型自定义字段,有则删除
                if (mCustomFields.size() > 0) {
                    for (CustomField field : mCustomFields) {
                        if (DEVELOPMENT_PLATFORN_COMMIT_ID.equals(field.get_customfieldId())) {
                            mCustomFields.remove(field);
                            break;
                        }
                    }
                }
                // 添加当前字段
                mCustomFields.add(new CustomField(mDevelopmentPlatformId, DEVELOPMENT_PLATFORN_COMMIT_ID, "dropDown"));
                dismissSelectDialog();
            }
        });
        mSelectDialog.show();
    }

    /**
     * 选择严重程度
     */
    private void showSeverityDialog() {
        if (mActivity == null) {
            return;
        }

        final List<String> items = new ArrayList<>();
        final List<String> ids = new ArrayList<>();
        // Same paired-list layout as the platform menu, read from SEVERITY.
        for (Map.Entry<String, String> entry : SEVERITY.entrySet()) {
            items.add(entry.getKey());
            ids.add(entry.getValue());
        }

        mSelectDialog = new MenuDialog(getActivity(), items);
        mSelectDialog.setHeaderTitle("请选择严重程度");
        mSelectDialog.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                mTvSeverity.setText(items.get(position));
                mSeverityId = ids.get(position);
                mSeverityName = items.get(position);

                // 检查是否已有同类型自定义字段,有则删除
                if (mCustomFields.size() > 0) {
                    // Same remove-then-add rule as the platform menu, keyed on SEVERITY_COMMIT_ID.
                    for (CustomField field : mCustomFields) {
                        if (SEVERITY_COMMIT_ID.equals(field.get_customfieldId())) {
                            mCustomFields.remove(field);
                            break;
                        }
                    }
                }
                // 添加当前字段
                mCustomFields.add(new CustomField(mSeverityId, SEVERITY_COMMIT_ID, "dropDown"));
                dismissSelectDialog();
            }
        });
        mSelectDialog.show();
    }

    /**
     * 选择缺陷类型
     */
    private void showDefectCategoryDialog() {
        if (mActivity == null) {
            return;
        }

        final List<String> items = new ArrayList<>();
        final List<String> ids = new ArrayList<>();
        // Same paired-list layout as the platform menu, read from DEFECT_CATEGORY.
        for (Map.Entry<String, String> entry : DEFECT_CATEGORY.entrySet()) {
            items.add(entry.getKey());
            ids.add(entry.getValue());
        }

        mSelectDialog = new MenuDialog(getActivity(), items);
        mSelectDialog.setHeaderTitle("请选择缺陷类型");
        mSelectDialog.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                mTvDefectCategory.setText(items.get(position));
                mDefectCategoryId = ids.get(position);
                mDefectCategoryName = items.get(position);

                // 检查是否已有同类型自定义字段,有则删除
                if (mCustomFields.size() > 0) {
                    // Same remove-then-add rule, keyed on DEFECT_CATEGORY_COMMIT_ID.
                    for (CustomField field : mCustomFields) {
                        if (DEFECT_CATEGORY_COMMIT_ID.equals(field.get_customfieldId())) {
                            mCustomFields.remove(field);
                            break;
                        }
                    }
                }

                // 添加当前字段
                mCustomFields.add(new CustomField(mDefectCategoryId, DEFECT_CATEGORY_COMMIT_ID, "dropDown"));
                dismissSelectDialog();
            }
        });
        mSelectDialog.show();
    }

    /**
     * 迭代版本选择
     */
    private void showIterationDialog() {
        if (mActivity == null) {
            return;
        }

        // Iterations belong to a project, so one must be chosen before the list can be fetched.
        if (TextUtils.isEmpty(mProjectId)) {
            CustomToast.showFailToast("请先选择项目！");
            return;
        }

        Map<String, String> params = new HashMap<>();
        params.put("access_token", ACCESS_TOKEN);
        // The list is fetched each time the row is clicked. An empty result shows no menu and no
        // message.
        CommonRequestM.getIterationOnTeambition(params, mProjectId, new IDataCallBack<List<Iteration>>() {
            @Override
            public void onSuccess(List<Iteration> iterations) {
                if (!canUpdateUi()) {
                    return;
                }

                if (!ToolUtil.isEmptyCollects(iterations)) {
                    final List<String> items = new ArrayList<>();
                    final List<String> ids = new ArrayList<>();
                    for (Iteration item : iterations) {
                        items.add(item.getName());
                        ids.add(item.getId());
                    }

                    mSelectDialog = new MenuDialog(getActivity(), items);
                    mSelectDialog.setHeaderTitle("请选择迭代版本");
                    mSelectDialog.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        public void onItemClick(AdapterView<?> parent, View view,
                                                int position, long id) {
                            mTvIteration.setText(items.get(position));
                            // The iteration menu fills only the shown label and mIterationId; it
                            // adds no custom field.
                            mIterationId = ids.get(position);

                            dismissSelectDialog();
                        }
                    });
                    mSelectDialog.show();
                }
            }

            @Override
            public void onError(int i, String s) {
                CustomToast.showFailToast(s);
            }
        });
    }

    private void dismissSelectDialog() {
        // Clearing the reference lets the next menu start fresh and makes repeated calls harmless.
        if (mSelectDialog != null) {
            mSelectDialog.dismiss();
            mSelectDialog = null;
        }
    }

    private void showLoadingDialog(String mess) {
        // The dialog is created lazily and reused, so consecutive calls only change the message.
        if (mDialog == null) {
            mDialog = new MyProgressDialog(getActivity());
        }
        mDialog.setMessage(mess);
        mDialog.show();
    }

    public void dismissLoadingDialog() {
        // The dialog is cleared only if it is showing. A dialog that was created but is not
        // showing is kept for reuse.
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismissNoCheckIsShow();
            mDialog = null;
        }
    }

    @Override
    public void onFinishCallback(Class<?> finishFragment, int requestCode, Object... values) {
        // Only results from SearchExecutorFragment are handled, and values[0] is expected to be a
        // Member.
        if (finishFragment == SearchExecutorFragment.class) {
            if (values != null) {
                Member member = (Member) values[0];
                mTvExecutor.setText(member.getName());
                // The member's use id becomes the executor id sent with the defect and cached by
                // saveStatus.
                mExecutorId = member.getUseId();
                mExecutorName = member.getName();
            }
        }
    }

    @Override
    protected String getPageLogicName() {
        return "提交开发缺陷";
    }
}
