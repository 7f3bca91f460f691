package com.ximalaya.ting.android.typeadapter.annotation

import kotlin.annotation.AnnotationRetention
import kotlin.annotation.AnnotationTarget

/** 标记需要生成对应 [com.google.gson.TypeAdapter] 的类 */
@Retention(AnnotationRetention.SOURCE)
@Target(AnnotationTarget.CLASS)
annotation class GenerateGsonTypeAdapter
