/*
 * Kotlin builder helpers for an Epoxy ModelCollector, one per chat model type. Each one creates
 * the generated model subclass, runs the caller's lambda on it through that model's builder
 * interface to set attributes, and then adds it to the collector. Because the lambda runs before
 * add, the model is already configured when it is collected.
 */
package com.ximalaya.chitchat.fragment.room.im.emodels

import com.airbnb.epoxy.ModelCollector

fun ModelCollector.announceMessage(modelInitializer: AnnounceMessageModelBuilder.() -> Unit) {
  val model = AnnounceMessageModel_()
  // Any lateinit attribute the lambda leaves unset throws when bind first reads it.
  modelInitializer(model)
  add(model)
}

fun ModelCollector.fastCommentE(modelInitializer: FastCommentEModelBuilder.() -> Unit) {
  val model = FastCommentEModel_()
  modelInitializer(model)
  add(model)
}

fun ModelCollector.picMessageByOthers(modelInitializer: PicMessageByOthersModelBuilder.() -> Unit) {
  val model = PicMessageByOthersModel_()
  modelInitializer(model)
  add(model)
}

fun ModelCollector.picMessageBySelf(modelInitializer: PicMessageBySelfModelBuilder.() -> Unit) {
  val model = PicMessageBySelfModel_()
  modelInitializer(model)
  add(model)
}

fun ModelCollector.systemMessage(modelInitializer: SystemMessageModelBuilder.() -> Unit) {
  val model = SystemMessageModel_()
  modelInitializer(model)
  add(model)
}

fun ModelCollector.textMessageByOthers(modelInitializer: TextMessageByOthersModelBuilder.() -> Unit) {
  val model = TextMessageByOthersModel_()
  modelInitializer(model)
  add(model)
}

fun ModelCollector.textMessageSelf(modelInitializer: TextMessageSelfModelBuilder.() -> Unit) {
  val model = TextMessageSelfModel_()
  modelInitializer(model)
  add(model)
}
