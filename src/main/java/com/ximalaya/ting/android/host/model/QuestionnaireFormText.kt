/*
 * Holds one questionnaire text component's content, dictionary code and type.
 */
package com.ximalaya.ting.android.host.model

data class QuestionnaireFormText(
    var content: String?,
    var dictionaryCode: String?,
    var componentType: Int,
)
