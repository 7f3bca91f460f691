/*
 * A weak reference tagged with a string key and its creation time, queued on the given
 * ReferenceQueue once its referent is collected. Equality and hashing use only the key, so a set
 * or map finds a reference by key whatever its referent. count and destroyTime are public and
 * mutable for callers to fill in. toString renders the referent's class and the times as JSON, or
 * "NULL" once the referent is cleared.
 */
package com.ximalaya.ting.android.mm.watcher;

import android.util.JsonWriter;

import java.io.StringWriter;
import java.lang.ref.ReferenceQueue;
import java.lang.ref.WeakReference;

public class IdentityKeyedWeakReference extends WeakReference<Object> {
    public final String key;
    public int count;
    public final long createTime;
    public long destroyTime;

    IdentityKeyedWeakReference(Object referent, String key, ReferenceQueue<Object> referenceQueue) {
        super(referent, referenceQueue);
        this.key = key;
        this.createTime = System.currentTimeMillis();
    }

    @Override
    public boolean equals(Object o) {
        if (o == null) {
            return false;
        }
        if (!(o instanceof IdentityKeyedWeakReference)) {
            return false;
        }
        IdentityKeyedWeakReference ref = (IdentityKeyedWeakReference) o;
        if (this == ref) {
            return true;
        }
        // References with a null key equal only themselves, which matches hashCode falling back to
        // the identity hash.
        if (key != null && ref.key != null) {
            return key.equals(ref.key);
        }
        return false;
    }

    @Override
    public int hashCode() {
        if (key == null) {
            return super.hashCode();
        }
        return key.hashCode();
    }

    @Override
    public String toString() {
        if (get() == null) {
            return "NULL";
        } else {
            Object obj = get();
            StringWriter stringWriter = new StringWriter();
            JsonWriter jsonWriter;
            try {
                jsonWriter = new JsonWriter(stringWriter);
                jsonWriter.beginObject();
                jsonWriter.name("className").value(obj.getClass().getName());
                jsonWriter.name("createTime").value(createTime);
                jsonWriter.name("destroyTime").value(destroyTime);
                jsonWriter.endObject();
            } catch (Exception e) {
                e.printStackTrace();
            }

            return stringWriter.toString();
        }
    }
}
