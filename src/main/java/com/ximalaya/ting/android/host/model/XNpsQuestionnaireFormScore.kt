/*
 * Holds one questionnaire form score, which pairs a nullable tag and name with an integer score.
 */
package com.ximalaya.ting.android.host.model

data class XNpsQuestionnaireFormScore(
        var questionnaireFormTag: QuestionnaireFormTag?,
        var name: String?,
        var score: Int
)
