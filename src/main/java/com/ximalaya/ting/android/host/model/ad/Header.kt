/*
 * Holds nullable ad header text, landing page and contentType; NewZone reads contentType to
 * classify the zone.
 */
package com.ximalaya.ting.android.host.model.ad

class Header constructor(var title: String?, var subTitle: String?, var landingPage: String?, var contentType: String?)
