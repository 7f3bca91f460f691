/*
 * Looks up generated styleable resources by field name, using reflection on the app package's
 * R$styleable class, so attribute arrays and indices can be fetched without compile-time
 * references. Both methods print and swallow any failure; the array lookup then returns null and
 * the index lookup returns -1.
 */
package com.ximalaya.ting.android.hybridview.view;

import android.content.Context;

import java.lang.reflect.Field;

public class Styleable {
	
	/**
     * 得到资源文件中声明的styleable数组
     * @param context
     * @param name 数组变量名
     * @return
     */
    public static final int[] getResourceDeclareStyleableIntArray(Context context, String name) {
        //获取资源R文件的Class
        String packageName = context.getPackageName() + ".R$styleable";
        try {
            Field field = Class.forName(packageName).getField(name);
            if (field != null) {
                return  (int[]) field.get(null);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

        return null;
    }
    
    public static int getStyleableFieldId(Context context, String name) {
        String packageName = context.getPackageName() + ".R$styleable";
        try {
            Field field = Class.forName(packageName).getField(name);
            if (field != null) {
                // Styleable index fields are static ints, so reading the field with a null
                // receiver and unboxing it yields the attribute index.
                return  (Integer) field.get(null);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

        return -1;
    }
}
