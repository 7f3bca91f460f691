/*
 * Attitude state plus like and hate counts for one bizType/bizId pair; the state and both counts
 * are mutable.
 */
package com.ximalaya.ting.android.host.view.expression

data class ExpressionData(val bizType: String,
                          val bizId: String,
                          var expressionState: AttitudeExpressionStatus,
                          var likeCount: Int,
                          var hateCount: Int = 0)
