/*
 * Subclasses the host TrackM under this package without adding any members.
 */
package com.calvotix.ting.android.host.model.track

open class TrackM : com.ximalaya.ting.android.host.model.track.TrackM()
