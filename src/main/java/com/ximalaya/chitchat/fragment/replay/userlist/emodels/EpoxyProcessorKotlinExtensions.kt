/*
 * Kotlin DSL helpers that let an Epoxy controller, or any other `ModelCollector`, add one of the
 * four generated replay-list models by configuring it in a lambda.
 */
package com.ximalaya.chitchat.fragment.replay.userlist.emodels

import com.airbnb.epoxy.ModelCollector

// Kotlin extension functions for creating models that have been annotated with @EpoxyModelClass.

inline fun ModelCollector.audienceAvatarE(modelInitializer: AudienceAvatarEModelBuilder.() -> Unit) {
  // Builds the generated `_` model, runs the caller's initializer on it through its builder
  // interface, then adds it. Attributes must therefore be set inside the lambda, since the model
  // is collected right away.
  add(AudienceAvatarEModel_().apply { modelInitializer() })
}

inline fun ModelCollector.roomTitleE(modelInitializer: RoomTitleEModelBuilder.() -> Unit) {
  add(RoomTitleEModel_().apply { modelInitializer() })
}

inline fun ModelCollector.secondTitleE(modelInitializer: SecondTitleEModelBuilder.() -> Unit) {
  add(SecondTitleEModel_().apply { modelInitializer() })
}

inline fun ModelCollector.speakerAvatarE(modelInitializer: SpeakerAvatarEModelBuilder.() -> Unit) {
  add(SpeakerAvatarEModel_().apply { modelInitializer() })
}
