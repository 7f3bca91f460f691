/*
 * Demo screen that binds two ExpressionComponent views to one comment and keeps them in step
 * through a status line. initUi looks up both views, configures the first and registers a listener
 * on each. A successful change on either view rebinds the other with the returned ExpressionData
 * and prints the action and result. A failure only prints. loadData fetches a comment list, takes
 * its first entry and binds a separate ExpressionData copy built from it to each view, so both
 * start from the same state.
 */
package com.ximalaya.ting.android.host.view.expression

import android.os.Bundle
import android.widget.TextView
import com.google.gson.reflect.TypeToken
import com.ximalaya.ting.android.host.R
import com.ximalaya.ting.android.host.data.model.BaseResponseData
import com.ximalaya.ting.android.host.fragment.BaseFragment2
import com.ximalaya.ting.android.host.manager.request.CommonRequestM
import com.ximalaya.ting.android.host.model.base.ListModeBase
import com.ximalaya.ting.android.host.model.play.NewCommentModel
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack

class ExpressionDemoFragment : BaseFragment2() {

    /**
     * First component; it is configured in initUi and rebound whenever the custom component
     * reports a successful change.
     */
    private var mExpressionView: ExpressionComponent? = null
    /**
     * Second component, given no explicit config here; it mirrors the first through the
     * cross-rebinding listeners.
     */
    private var mExpressionCustomView: ExpressionComponent? = null
    /**
     * Status line showing the last action and whether it succeeded.
     */
    private var mText: TextView? = null

    override fun initUi(savedInstanceState: Bundle?) {
        // The nullable cast yields null when the view is absent, and every later use goes through
        // a safe call, so the screen then silently skips that component.
        mExpressionView = findViewById(R.id.host_expression_component) as ExpressionComponent?
        mExpressionView?.initConfig(ExpressionConfig(true, false))

        mExpressionCustomView = findViewById(R.id.host_expression_component_custom) as ExpressionComponent?

        mText = findViewById(R.id.host_expression_content) as TextView?

        mExpressionView?.setExpressionActionCallBack(object : IExpressionActionCallBack {
            // Nothing is needed before a change on this screen.
            override fun willChange(expressionComponent: ExpressionComponent, action: ExpressionAction) {

            }

            override fun didChange(
                expressionComponent: ExpressionComponent,
                action: ExpressionAction,
                result: ExpressionData
            ) {
                // The result is printed through the data class toString, so every ExpressionData
                // field appears in the status line.
                mText?.text = "action=" + action + " 成功了 result=" + result
                // Rebinding the custom component with the same result keeps both views identical;
                // e.g. a like that raises likeCount from 3 to 4 here also shows 4 on the other
                // view.
                mExpressionCustomView?.bindData(result)
            }

            override fun failChange(
                expressionComponent: ExpressionComponent,
                action: ExpressionAction,
                result: ExpressionData
            ) {
                // On failure the other component is not rebound, so it keeps its previous state.
                mText?.text = "action=" + action + " 失败了 result=" + result
            }
        })

        mExpressionCustomView?.setExpressionActionCallBack(object : IExpressionActionCallBack {
            override fun willChange(expressionComponent: ExpressionComponent, action: ExpressionAction) {

            }

            override fun didChange(
                expressionComponent: ExpressionComponent,
                action: ExpressionAction,
                result: ExpressionData
            ) {
                mText?.text = "action=" + action + " 成功了 result=" + result
                // Mirror of the first listener: a success here rebinds the first component.
                mExpressionView?.bindData(result)
            }

            override fun failChange(
                expressionComponent: ExpressionComponent,
                action: ExpressionAction,
                result: ExpressionData
            ) {
                mText?.text = "action=" + action + " 失败了 result=" + result
            }
        })

    }

    /**
     * Fetches one page of comments and seeds both components from the first comment.
     */
    override fun loadData() {
        CommonRequestM.baseGetRequest("https://mobile.example/universal-comment-mobile/comment/list?bizId=16&bizType=1&orderName=hot&pageId=1&pageSize=20", null, object : IDataCallBack<ListModeBase<NewCommentModel>> {
                override fun onSuccess(baseResponseDataListModeBase: ListModeBase<NewCommentModel>?) {
                    baseResponseDataListModeBase?.let {
                        // Only the first comment is used; a null or empty list leaves both
                        // components unbound.
                        val model = it.list?.firstOrNull()
                        model?.let {
                            // attitudeStatus is used as an ordinal into AttitudeExpressionStatus,
                            // so it must lie between 0 and the constant count minus one; e.g. 0
                            // picks the first declared constant. bizType is fixed to "1" and the
                            // comment id becomes bizId.
                            mExpressionView?.bindData(
                                    ExpressionData(
                                            "1",
                                            model.id.toString(),
                                            AttitudeExpressionStatus.values()[model.attitudeStatus],
                                            model.likeCount,
                                            model.hateCount))

                            // A second, separate instance is built so the two components never
                            // share one mutable ExpressionData object.
                            mExpressionCustomView?.bindData(
                                ExpressionData(
                                    "1",
                                    model.id.toString(),
                                    AttitudeExpressionStatus.values()[model.attitudeStatus],
                                    model.likeCount,
                                    model.hateCount
                                )
                            )
                        }

                    }
                }

                // Errors are ignored, leaving both components without data.
                override fun onError(code: Int, message: String?) {

                }
            }, object : CommonRequestM.IRequestCallBack<ListModeBase<NewCommentModel>> {
                // Converts the raw response body into the list model that onSuccess receives.
                override fun success(content: String): ListModeBase<NewCommentModel> {
                    // The TypeToken keeps the nested generic types, which Gson cannot recover from
                    // a plain class literal.
                    val result = CommonRequestM.sGson.fromJson<BaseResponseData<ListModeBase<NewCommentModel>>>(
                        content,
                        object : TypeToken<BaseResponseData<ListModeBase<NewCommentModel>>>() {

                        }.type
                    )
                    // component1 unwraps the response wrapper, whose first component is declared
                    // as the list model.
                    return result.component1()
                }
            })
    }

    override fun getContainerLayoutId(): Int {
        return R.layout.host_expression_demo
    }

    override fun getPageLogicName(): String {
        return "ExpressionDemoFragment"
    }
}
