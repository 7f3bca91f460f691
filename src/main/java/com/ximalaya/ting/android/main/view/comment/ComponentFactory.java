/*
 * Returns a TrackTextCountComponent for input layout types 1 and 3, and null for every other type,
 * so callers must check for null.
 */
package com.ximalaya.ting.android.main.view.comment;

class ComponentFactory {

    static ITextCountComponentInterface newTextCountComponent(int inputLayoutType) {
        if (inputLayoutType == 1
                || inputLayoutType == 3) {
            return new TrackTextCountComponent();
        }
        return null;
    }
}
