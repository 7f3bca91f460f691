/*
 * Empty marker type with no methods, extended by ITextCountComponentInterface.
 */
package com.ximalaya.ting.android.main.view.comment;

interface IBaseComponentInterface {
}
