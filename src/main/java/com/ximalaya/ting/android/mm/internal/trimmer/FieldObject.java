/*
 * Name and value type of one declared instance field, used to size its bytes.
 */
package com.ximalaya.ting.android.mm.internal.trimmer;

import com.squareup.haha.perflib.Type;

class FieldObject {

    String name;
    Type type;

    FieldObject(String name, Type type) {
        this.name = name;
        this.type = type;
    }
}
