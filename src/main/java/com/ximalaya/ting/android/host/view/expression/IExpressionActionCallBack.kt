/*
 * Listener an ExpressionComponent calls for an action: willChange gets only the action, while
 * didChange and failChange also carry the resulting ExpressionData.
 */
package com.ximalaya.ting.android.host.view.expression

interface IExpressionActionCallBack {
    fun willChange(expressionComponent: ExpressionComponent, action: ExpressionAction)

    fun didChange(expressionComponent: ExpressionComponent, action: ExpressionAction, result: ExpressionData)

    fun failChange(expressionComponent: ExpressionComponent, action: ExpressionAction, result: ExpressionData)
}
