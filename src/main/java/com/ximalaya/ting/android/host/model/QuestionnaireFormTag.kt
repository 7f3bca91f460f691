/*
 * Holds one questionnaire tag component; tags is null unless given.
 */
package com.ximalaya.ting.android.host.model

data class QuestionnaireFormTag(
    var tags: List<String>? = null,
    var title: String?,
    var dictionaryCode: String?,
    var componentType: Int,
)
