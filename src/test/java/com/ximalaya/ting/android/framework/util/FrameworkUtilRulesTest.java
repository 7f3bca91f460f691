package com.ximalaya.ting.android.framework.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ximalaya.ting.android.framework.arouter.utils.TextUtils;
import com.ximalaya.ting.android.framework.reflect.FieldUtils;
import com.ximalaya.ting.android.framework.reflect.MethodUtils;
import com.ximalaya.ting.android.framework.reflect.Utils;

import org.junit.Test;

import java.io.Serializable;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** Rules of the framework's small helpers. */
public class FrameworkUtilRulesTest {

    @Test
    public void textUtilsTreatsNullTextAsEmpty() {
        assertTrue(TextUtils.isEmpty(null));
        assertTrue(TextUtils.isEmpty(""));
        assertFalse(TextUtils.isEmpty("a"));
        assertTrue(TextUtils.isEmptyOrNull("null"));
        assertFalse(TextUtils.isEmptyOrNull("nul"));
        assertTrue(TextUtils.equals(new StringBuilder("ab"), "ab"));
        assertFalse(TextUtils.equals(null, "ab"));
    }

    @Test
    public void pictureUrlNameAndSuffixIgnoreTheQuery() {
        assertEquals("cover.png", XmPictureUrlUtil.getName("http://x/a/cover.png?w=100#t"));
        assertEquals("png", XmPictureUrlUtil.getFileSuffix("http://x/a/cover.png?w=100"));
        assertEquals("", XmPictureUrlUtil.getFileSuffix("http://x.y/a/cover"));
    }

    @Test
    public void concurrentMapTakesNulls() {
        Map<String, String> map = new MyConcurrentHashMap<>();
        map.put("k", "v");
        map.put("k", null);
        map.put(null, "v");
        assertNull(map.get("k"));
        assertNull(map.get(null));
        assertTrue(map.isEmpty());
    }

    @Test
    public void weakReferencesOfOneObjectAreEqual() {
        Object o = new Object();
        Set<CheckHashCodeAndEqualWeakReference<Object>> set = new HashSet<>();
        set.add(new CheckHashCodeAndEqualWeakReference<>(o));
        set.add(new CheckHashCodeAndEqualWeakReference<>(o));
        assertEquals(1, set.size());
    }

    static class Base {
        private int hidden = 1;

        private int twice(Integer x) {
            return x * 2;
        }
    }

    static class Child extends Base implements Serializable, Runnable {
        @Override
        public void run() {
        }
    }

    @Test
    public void reflectionReachesInheritedHiddenMembers() throws Exception {
        Child child = new Child();
        assertEquals(1, FieldUtils.readField(child, "hidden"));
        FieldUtils.writeField(child, "hidden", 5);
        assertEquals(5, FieldUtils.readField(child, "hidden", true));
        assertEquals(6, MethodUtils.invokeMethod(child, "twice", 3));
        List<Class<?>> interfaces = Utils.getAllInterfaces(Child.class);
        assertTrue(interfaces.contains(Serializable.class));
        assertTrue(interfaces.contains(Runnable.class));
    }
}
