package com.ximalaya.ting.android.host.data.model.card;

/**
 * Model filled from the server's JSON (Gson) with the fields its callers read.
 */
public class CardModel {
}
