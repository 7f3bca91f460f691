/*
 * Per-class data from a class dump: superclass id, name and declared instance fields.
 */
package com.ximalaya.ting.android.mm.internal.trimmer;

import java.util.ArrayList;
import java.util.List;

class ClassObject {
    long superClassId;
    List<FieldObject> instanceField = new ArrayList<>();
    String className;
}
