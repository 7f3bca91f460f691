/*
 * Before Gson serializes an object, this code walks the object's reachable types and rejects any
 * whose no-arg constructor is declared by Class, Method or Field. The public entry first reads
 * Gson's private constructorConstructor.instanceCreators map by reflection, so types with a
 * registered instance creator are accepted without inspection. From the object's concrete class it
 * recurses through generic type arguments, declared fields and superclasses. Along the way it
 * shares a set of already-passed type names, which stops cycles, and a stack of visited names,
 * which builds error paths. On a rejected type it uploads a short path, posts an alert dialog and
 * throws. Whether the check runs, and whether anything is uploaded, depends on the debug flag and
 * a configuration switch read through a callback or through reflection.
 */
package com.ximalaya.ting.android.opensdk.util;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.google.gson.Gson;
import com.google.gson.internal.$Gson$Types;
import com.google.gson.internal.ConstructorConstructor;
import com.google.gson.reflect.TypeToken;
import com.ximalaya.ting.android.opensdk.constants.ConstantsOpenSdk;
import com.ximalaya.ting.android.xmutil.Logger;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Collection;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.Stack;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicIntegerArray;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.atomic.AtomicLongArray;

public class OpenSdkGsonUtil {
    /**
     * Also passed as the route string to the upload callback and to the reflected upload method.
     */
    private static final String TAG = "GsonCheckUtil_v2";
    private static final String PREFIX_OVER_LIMIT = "[OverLimit] checkReflectiveTypeToJson limit(ms): ";
    private static final String PREFIX_FIND_ERROR = "[Error] ";
    /**
     * Threshold in milliseconds; a top-level check that takes longer is reported by
     * uploadOverLimitDuration.
     */
    private static final int TIME_USE_LIMIT = 1000;
    /**
     * Type names that end the recursion; each top-level call copies this set, so names added
     * during a walk never reach the static set.
     */
    private static final Set<String> BASIC_TYPE_NAMES = new HashSet<>();
    private static final long TARGET_TIME_0 = 0;
    /**
     * TARGET_TIME_5 and TARGET_TIME_20 are the call counts at which the reflect branch of
     * getAllowRunAtAnyEnvironmentStatus queries the configuration again.
     */
    private static final long TARGET_TIME_5 = 5;
    private static final long TARGET_TIME_20 = 20;
    private static IQueryCallback sQueryCallback;
    /**
     * Chooses between reflection and sQueryCallback for both the configuration query and uploads;
     * while false, both go through sQueryCallback.
     */
    private static boolean ENGAGE_VIA_REFLECT = false;
    private static Class<?> sXDCSCollectUtilClazz = null;
    private static Method sStatErrorToXDCSMethod = null;
    /**
     * Counts calls made with addCount true, and only in the reflect branch.
     */
    private static long sCount = 0L;
    private static boolean sAllowRunAtAnyEnvironment = false;
    /**
     * Counts attempts by initAndSetReflectParam, which stops trying after 3.
     */
    private static int tryInitTime = 0;

    static {
        // Canonical names are compared, so each primitive is listed next to its boxed form: "int"
        // and "java.lang.Integer" are separate entries.
        BASIC_TYPE_NAMES.add(boolean.class.getCanonicalName());
        BASIC_TYPE_NAMES.add(Boolean.class.getCanonicalName());
        BASIC_TYPE_NAMES.add(int.class.getCanonicalName());
        BASIC_TYPE_NAMES.add(Integer.class.getCanonicalName());
        BASIC_TYPE_NAMES.add(long.class.getCanonicalName());
        BASIC_TYPE_NAMES.add(Long.class.getCanonicalName());
        BASIC_TYPE_NAMES.add(float.class.getCanonicalName());
        BASIC_TYPE_NAMES.add(Float.class.getCanonicalName());
        BASIC_TYPE_NAMES.add(double.class.getCanonicalName());
        BASIC_TYPE_NAMES.add(Double.class.getCanonicalName());
        BASIC_TYPE_NAMES.add(short.class.getCanonicalName());
        BASIC_TYPE_NAMES.add(Short.class.getCanonicalName());
        BASIC_TYPE_NAMES.add(char.class.getCanonicalName());
        BASIC_TYPE_NAMES.add(Character.class.getCanonicalName());
        BASIC_TYPE_NAMES.add(byte.class.getCanonicalName());
        BASIC_TYPE_NAMES.add(Byte.class.getCanonicalName());
        BASIC_TYPE_NAMES.add(String.class.getCanonicalName());
        BASIC_TYPE_NAMES.add(Object.class.getCanonicalName());
        BASIC_TYPE_NAMES.add(AtomicBoolean.class.getCanonicalName());
        BASIC_TYPE_NAMES.add(AtomicInteger.class.getCanonicalName());
        BASIC_TYPE_NAMES.add(AtomicLong.class.getCanonicalName());
        BASIC_TYPE_NAMES.add(AtomicIntegerArray.class.getCanonicalName());
        BASIC_TYPE_NAMES.add(AtomicLongArray.class.getCanonicalName());
        BASIC_TYPE_NAMES.add(StringBuilder.class.getCanonicalName());
        BASIC_TYPE_NAMES.add(StringBuffer.class.getCanonicalName());
    }

    /**
     * Replaces any earlier callback; with null, the callback path treats the switch as off and
     * uploads nothing.
     */
    public static void setQueryCallback(IQueryCallback queryCallback) {
        sQueryCallback = queryCallback;
    }

    /**
     * Returns true without inspecting anything when checking is disabled, and false for a null
     * gson or object; otherwise it returns the result of the recursive walk. A rejected type
     * throws a RuntimeException instead of returning false.
     */
    public static boolean checkReflectiveTypeToJson(Gson gson, Object object) {
        long start = SystemClock.elapsedRealtime();
        if (!isAllowRunAtAnyEnvironment(false)) {
            return true;
        }

        /**
         * gson 或对象为空，直接返回false
         */
        if (gson == null || object == null) {
            return false;
        }
        // For a list of beans, the first element's bean class is checked rather than the list
        // class.
        Class targetClass = getRealTargetClass(object);
        Map instanceCreatorsMap = null;
        // If reading these private Gson fields fails for any reason, the map stays null and no
        // type is exempted through instance creators.
        try {
            Field constructorConstructorField = gson.getClass().getDeclaredField("constructorConstructor");
            constructorConstructorField.setAccessible(true);
            ConstructorConstructor constructorConstructor = (ConstructorConstructor) constructorConstructorField.get(gson);
            if (constructorConstructor != null) {
                Field instanceCreatorsField = constructorConstructor.getClass().getDeclaredField("instanceCreators");
                instanceCreatorsField.setAccessible(true);
                instanceCreatorsMap = (Map) instanceCreatorsField.get(constructorConstructor);
            }
        } catch (Exception e) {
        }
        // Each call starts from fresh state: the allowed set seeded with the basic names, an empty
        // passed set and an empty stack.
        boolean result = checkReflectiveTypeToJson(instanceCreatorsMap, targetClass, new HashSet<String>(BASIC_TYPE_NAMES), new HashSet<String>(), new Stack<String>());
        long timeUsed = SystemClock.elapsedRealtime() - start;
        if (timeUsed > TIME_USE_LIMIT) {
            uploadOverLimitDuration(timeUsed, targetClass);
        }
        return result;
    }

    /**
     * Builds text such as "[OverLimit] ...: 1500{class is X}[limit 1000ms]" and uploads it only in
     * release builds with the switch on.
     */
    private static void uploadOverLimitDuration(long timeUsed, Class<?> targetClass) {
        String content;
        if (targetClass == null) {
            content = PREFIX_OVER_LIMIT + timeUsed + "[limit 1000ms]";
        } else {
            content = PREFIX_OVER_LIMIT + timeUsed + "{class is " + targetClass.getCanonicalName() + "}[limit 1000ms]";
        }
        if (!ConstantsOpenSdk.isDebug) {
            if (getAllowRunAtAnyEnvironmentStatus(false)) {
                reportToXDCS(content);
            }
        }
    }

    /**
     * Marks the class as passed before descending, so a type with a field of its own type returns
     * true on the second visit instead of recursing forever. Container types take the generic
     * branch; every other type takes the object branch.
     */
    private static boolean checkReflectiveTypeToJson(Map instanceCreatorsMap, Class<?> rawType, Set<String> allowBasicTypeNames,
                                                     Set<String> passedTypeNames, Stack<String> visitedFieldsStack) {
        /**
         * rawType 为空的话，直接返回true
         */
        String className = rawType.getCanonicalName();
        if (rawType == null || allowBasicTypeNames.contains(className) || passedTypeNames.contains(className))
            return true;
        passedTypeNames.add(className);

        boolean result = false;
        if (isGenericClass(rawType)) {
            result = checkReflectiveTypeWithGenericToJson(instanceCreatorsMap, rawType, allowBasicTypeNames, passedTypeNames,
                    visitedFieldsStack);
        } else {
            // This holds for every non-primitive class; a primitive that is not caught by the
            // basic names above leaves result false.
            if (Object.class.isAssignableFrom(rawType)) {
                result = checkReflectiveObjectTypeToJson(instanceCreatorsMap, rawType, allowBasicTypeNames, passedTypeNames,
                        visitedFieldsStack);
            }
        }
        return result;
    }


    /**
     * Any Collection or Map subtype, interfaces included, counts as a container.
     */
    private static boolean isGenericClass(Class<?> rawType) {
        //Collection、Map 及其子类都按泛型容器处理
        if (Collection.class.isAssignableFrom(rawType)) {
            return true;
        }
        if (Map.class.isAssignableFrom(rawType)) {
            return true;
        }
        return false;
    }

    /**
     * Walks no fields of a container. It checks only the Class arguments of the container's
     * generic superclass, for example Bean for a class Foo extends ArrayList<Bean>. Type-variable
     * arguments, as in ArrayList's own superclass, are skipped because they are not Class
     * instances.
     */
    private static boolean checkReflectiveTypeWithGenericToJson(Map instanceCreatorsMap, Class<?> rawType, Set<String> allowBasicTypeNames,
                                                                Set<String> passedTypeNames, Stack<String> visitedFieldsStack) {
        TypeToken tokenType = TypeToken.get(rawType);
        /**
         * 如果在constructorConstructor中，说明Gson有适配恢复的TypeToken接口的实现。
         * 将这个范型的类或者接口加入白名单。
         */
        if (checkConstructorConstructor(instanceCreatorsMap, tokenType.getRawType())) {
            return true;
        }

        visitedFieldsStack.push(rawType.getCanonicalName() + "（后可能跟一个泛型）");
        //获取该类型泛型父类
        Type genericSuperclassType = rawType.getGenericSuperclass();
        //如果有泛型类型参数
        if (genericSuperclassType instanceof ParameterizedType) {
            //获取真实的泛型参数
            Type[] chindType = ((ParameterizedType) genericSuperclassType).getActualTypeArguments();
            for (Type type : chindType) {
                if (type instanceof Class) {
                    if (!checkReflectiveTypeToJson(instanceCreatorsMap, (Class<?>) type, allowBasicTypeNames, passedTypeNames,
                            visitedFieldsStack)) {
                        return false;
                    }
                }
            }
        }
        visitedFieldsStack.pop();
        return true;
    }

    /**
     * For ordinary classes it checks the constructor first. Then, for each class up the hierarchy
     * until Object, it checks the Class arguments of the generic superclass and every declared
     * field.
     */
    private static boolean checkReflectiveObjectTypeToJson(Map instanceCreatorsMap, Class<?> rawType, Set<String> allowBasicTypeNames,
                                                           Set<String> passedTypeNames, Stack<String> visitedFieldsStack) {
        TypeToken tokenType = TypeToken.get(rawType);
        /**
         * 如果在constructorConstructor中，说明Gson有适配恢复的TypeToken接口的实现。
         * 将这个范型的类或者接口加入白名单。
         */
        if (checkConstructorConstructor(instanceCreatorsMap, tokenType.getRawType())) {
            return true;
        }

        visitedFieldsStack.push(rawType.getCanonicalName());
        // checkConstructorValidation throws for a rejected type and otherwise returns true.
        if (!checkConstructorValidation(tokenType.getRawType(), visitedFieldsStack)) {
            return false;
        }
        // Climbs the superclass chain through getSuperTypeToken; the loop ends at Object or when
        // resolution returns null.
        while (tokenType != null && Object.class != rawType && rawType != null) {
            Type genericSuperclass = rawType.getGenericSuperclass();
            if (genericSuperclass instanceof ParameterizedType) {
                Type[] chind = ((ParameterizedType) genericSuperclass).getActualTypeArguments();
                for (int i = 0; i < chind.length; i++) {
                    Type classType = ((ParameterizedType) genericSuperclass).getActualTypeArguments()[i];
                    if (classType instanceof Class) {
                        if (!checkReflectiveTypeToJson(instanceCreatorsMap, (Class<?>) classType, allowBasicTypeNames, passedTypeNames,
                                visitedFieldsStack)) {
                            return false;
                        }
                    }
                }
            }

            // getDeclaredFields includes private and static fields; of these, checkSingleField
            // skips only transient ones.
            for (Field field : rawType.getDeclaredFields()) {
                if (field == null) {
                    continue;
                }
                // A result of 1 (transient) or ALLOWED_TYPE 3 moves to the next field without
                // recursion; NEED_CHECK_TYPE 4 recurses.
                int rslt = checkSingleField(instanceCreatorsMap, field, allowBasicTypeNames, passedTypeNames, visitedFieldsStack);
                if (rslt < 0) {
                    return false;
                } else if (NEED_CHECK_TYPE <= rslt) {
                    //获取字段的泛型类型
                    Type genericType = field.getGenericType();
                    String fieldErrorStr = String.format("变量名称:%s\n类型:%s", field.getName(), field.getType().getCanonicalName());
                    // For a field such as List<Bean>, only the Class type arguments (Bean) are
                    // checked, not the raw List; wildcard and type-variable arguments are skipped.
                    if (genericType instanceof ParameterizedType) {
                        Type[] chindType = ((ParameterizedType) genericType).getActualTypeArguments();
                        Class classType = field.getType();
                        visitedFieldsStack.push(fieldErrorStr);
                        for (int i = 0; i < chindType.length; i++) {
                            Type type = ((ParameterizedType) genericType).getActualTypeArguments()[i];
                            if (type instanceof Class) {
                                if (!checkReflectiveTypeToJson(instanceCreatorsMap, (Class<?>) type, allowBasicTypeNames, passedTypeNames,
                                        visitedFieldsStack)) {
                                    return false;
                                }
                            }
                        }
                        visitedFieldsStack.pop();
                    } else {
                        // A plain field recurses into its declared type; on success that name
                        // joins the allowed set, so later fields of the same type stop early in
                        // checkSingleField.
                        visitedFieldsStack.push(fieldErrorStr);
                        Class classType = field.getType();
                        if (checkReflectiveTypeToJson(instanceCreatorsMap, classType, allowBasicTypeNames, passedTypeNames,
                                visitedFieldsStack)) {
                            allowBasicTypeNames.add(classType.getCanonicalName());
                        } else {
                            return false;
                        }
                        visitedFieldsStack.pop();
                    }
                }
            }
            // Resolves the superclass against the current token, so that type variables bound in
            // the subclass are carried up, as in Child extends Base<Bean>.
            tokenType = getSuperTypeToken(tokenType, rawType);
            rawType = tokenType == null ? null : tokenType.getRawType();
        }

        visitedFieldsStack.pop();
        return true;
    }

    /**
     * getDeclaredConstructor() looks up the no-arg constructor, whose declaring class is rawType
     * itself. A match therefore means the visited type is Class, Method or Field, with codes 1001
     * to 1003. A type with no no-arg constructor throws here, leaves null and passes.
     */
    private static boolean checkConstructorValidation(Class<?> rawType, Stack<String> errorTypeNameList) {
        Class declaringClass = null;
        try {
            declaringClass = rawType.getDeclaredConstructor().getDeclaringClass();
        } catch (Exception e) {
        }
        //Class、Method、Field 类型的成员不允许序列化
        if (declaringClass == Class.class) {
            String errMsg = "序列化异常，请检查实体类的变量类型 \ncode 1001， " + "要序列化的对象不能存在Class类的成员变量, \n" + getErrorPath(errorTypeNameList);
            // The upload and the dialog happen before the throw; the exception then propagates out
            // of the public checkReflectiveTypeToJson to its caller.
            uploadErrorMsg(errorTypeNameList);
            showErrorDialog(errMsg);
            throw new RuntimeException(errMsg);
        } else if (declaringClass == Method.class) {
            String errMsg = "序列化异常，请检查实体类的变量类型 \ncode 1002， " + "要序列化的对象不能存在Method类的成员变量, \n" + getErrorPath(errorTypeNameList);
            uploadErrorMsg(errorTypeNameList);
            showErrorDialog(errMsg);
            throw new RuntimeException(errMsg);
        } else if (declaringClass == Field.class) {
            String errMsg = "序列化异常，请检查实体类的变量类型 \ncode 1003， " + "要序列化的对象不能存在Field类的成员变量, \n" + getErrorPath(errorTypeNameList);
            uploadErrorMsg(errorTypeNameList);
            showErrorDialog(errMsg);
            throw new RuntimeException(errMsg);
        }
        return true;
    }

    /**
     * Gated like the over-limit upload: only in release builds with the switch on.
     */
    private static void uploadErrorMsg(Stack<String> errorTypeNameList) {
        String content = PREFIX_FIND_ERROR + getSimpleErrorPath(errorTypeNameList);
        if (!ConstantsOpenSdk.isDebug) {
            if (getAllowRunAtAnyEnvironmentStatus(false)) {
                reportToXDCS(content);
            }
        }
    }

    /**
     * Finds the top activity through the host application class by reflection. Any Throwable,
     * including a missing class or method, is printed, and then no dialog is shown. The dialog is
     * posted to the main looper because the check may run on any thread.
     */
    private static void showErrorDialog(final String msg) {
        try {
            Class<?> xmBaseApplicationClazz = Class.forName("com.ximalaya.ting.android.framework.BaseApplication");
            Method methodTopActivity = xmBaseApplicationClazz.getDeclaredMethod("getTopActivity");
            final Context context = (Context) methodTopActivity.invoke(null);
            if (context != null) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        new AlertDialog.Builder(context).setMessage(msg).show();

                    }
                });
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Numbers every entry after the first: the stack [A, B, C] gives "A", "1.B" and "2.C", each
     * followed by a blank line.
     */
    private static String getErrorPath(Stack<String> visitedFieldsStack) {
        StringBuilder path = new StringBuilder("\n错误的成员变量栈：");
        for (int i = 0; i < visitedFieldsStack.size(); i++) {
            if (i != 0) {
                path.append(i + ".");
            }
            String name = visitedFieldsStack.get(i);
            path.append(name);
            path.append("\n\n");
        }
        return path.toString();
    }

    /**
     * Compact form for uploads: the stack size in parentheses plus up to the first three entries.
     * For example, ["com.x.A", "com.x.B"] gives "(2).A>.B>".
     */
    private static String getSimpleErrorPath(Stack<String> visitedFieldsStack) {
        StringBuilder path = new StringBuilder("(" + visitedFieldsStack.size() + ")");
        for (int i = 0; i < visitedFieldsStack.size() && i < 3; i++) {
            String name = visitedFieldsStack.get(i);
            String classSimpleName = getClassSimpleName(name);
            path.append(classSimpleName);
            path.append(">");
        }
        return path.toString();
    }

    /**
     * Null gives ""; text with no dot is returned unchanged; otherwise it returns the text from
     * the last dot, with the dot included.
     */
    private static String getClassSimpleName(String claseName) {
        if (claseName == null) {
            return "";
        }
        if (!claseName.contains(".")) {
            return claseName;
        }
        int lastDotIndex = claseName.lastIndexOf(".");
        if (lastDotIndex >= 0 && lastDotIndex < claseName.length()) {
            return claseName.substring(lastDotIndex);
        }
        return claseName;
    }

    /**
     * Any resolution exception is printed and null is returned, which ends the superclass loop in
     * the caller.
     */
    private static TypeToken<?> getSuperTypeToken(TypeToken<?> tokenType, Class<?> rawType) {
        try {
            return TypeToken
                    .get($Gson$Types.resolve(tokenType.getType(), rawType, rawType.getGenericSuperclass()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * With a null map, for example when reading Gson's fields failed, nothing is exempted.
     */
    private static boolean checkConstructorConstructor(Map instanceCreatorsMap, Class<?> rawType) {
        if (instanceCreatorsMap != null
                && instanceCreatorsMap.get(rawType) != null) {
            return true;
        }
        return false;
    }

    /**
     * Result codes from checkSingleField; the caller recurses for any result at or above
     * NEED_CHECK_TYPE.
     */
    private static final int NEED_CHECK_TYPE = 4;
    private static final int ALLOWED_TYPE = 3;

    /**
     * A cheap pre-filter that decides whether a field's type needs the recursive walk.
     */
    private static int checkSingleField(Map instanceCreatorsMap, Field field, Set<String> allowBasicTypeNames,
                                        Set<String> passedTypeNames, Stack<String> visitedFieldsStack) {
        /**
         * 被 transient 修饰的字段跳过检查
         */
        if (Modifier.isTransient(field.getModifiers())) {
            return 1;
        }
        /**
         * 成员的类型为白名单类型跳过检查
         */

        String className = field.getType().getCanonicalName();
        if (allowBasicTypeNames.contains(className) || passedTypeNames.contains(className)) {
            return ALLOWED_TYPE;
        }

        return NEED_CHECK_TYPE;
    }


    /**
     * Only the first element or first value is inspected. An empty collection or map, or a null
     * first element or value, returns the container class itself.
     */
    private static Class<?> getRealTargetClass(Object object) {
        if (object == null) {
            return null;
        }
        Class targetClass = object.getClass();
        if (!isGenericClass(targetClass)) {
            return targetClass;
        }
        Type generic = targetClass.getGenericSuperclass();
        if (generic instanceof ParameterizedType) {
            return targetClass;
        }
        if (Collection.class.isAssignableFrom(targetClass) || object instanceof Collection) {
            Collection objectList = (Collection) object;
            if (objectList.size() > 0 && objectList.toArray()[0] != null) {
                return objectList.toArray()[0].getClass();
            }
        }
        if (Map.class.isAssignableFrom(targetClass) || object instanceof Map) {
            Map map = (Map) object;
            if (!map.isEmpty()) {
                Object firstValue = map.values().iterator().next();
                if (firstValue != null) {
                    return firstValue.getClass();
                }
            }
        }
        return targetClass;
    }

    /**
     * 只在第 0、5、20 次调用时查询配置中心，其余时候沿用上一次的结果
     */
    private static boolean getAllowRunAtAnyEnvironmentStatus(boolean addCount) {
        Logger.d(TAG, "getAllowRunAtAnyEnvironmentStatus() ENGAGE_VIA_REFLECT: " + ENGAGE_VIA_REFLECT);
        if (ENGAGE_VIA_REFLECT) {
            if (sAllowRunAtAnyEnvironment) {
                return true;
            }

            if (0L == sCount ||
                    TARGET_TIME_5 == sCount ||
                    TARGET_TIME_20 == sCount) {

                sAllowRunAtAnyEnvironment = getConfigureCenterResult();
            }

            if (addCount) {
                sCount += 1;
            }

            Logger.d(TAG, "getAllowRunAtAnyEnvironmentStatus() sAllowRunAtAnyEnvironment: " + sAllowRunAtAnyEnvironment);
            return sAllowRunAtAnyEnvironment;
        } else {
            if (sQueryCallback == null) {
                return false;
            }
            return sQueryCallback.checkConfigureCenter();
        }
    }

    /**
     * Unlike the internal check, this public variant advances sCount.
     */
    public static boolean isAllowRunAtAnyEnvironment() {
        return isAllowRunAtAnyEnvironment(true);
    }

    private static boolean isAllowRunAtAnyEnvironment(boolean addCount) {
        // Debug builds always run the check without querying the configuration.
        if (ConstantsOpenSdk.isDebug) {
            return true;
        }
        if (getAllowRunAtAnyEnvironmentStatus(addCount)) {
            Logger.d(TAG, "isAllowRunAtAnyEnvironment() AllowRunAtAnyEnvironmentStatus: true");
            return true;
        }
        Logger.d(TAG, "isAllowRunAtAnyEnvironment() end with false");
        return false;
    }

    private static boolean getConfigureCenterResult() {
        if (ENGAGE_VIA_REFLECT) {
            return getConfigureCenterResultByReflect();
        } else {
            return getConfigureCenterResultByCallback();
        }
    }

    /**
     * Calls ConfigureCenter.getInstance().getBool("android", "if_use_gson_check_util", true) by
     * reflection; a non-Boolean result or any exception yields false.
     */
    private static boolean getConfigureCenterResultByReflect() {
        Logger.d(TAG, "getConfigureCenterResultByReflect() start");
        String errorMessage = null;
        try {
            Class<?> configureCenterClass = Class.forName("com.ximalaya.ting.android.configurecenter.ConfigureCenter");
            Method getInstanceMethod = configureCenterClass.getDeclaredMethod("getInstance");
            getInstanceMethod.setAccessible(true);
            Object configureCenterObject = getInstanceMethod.invoke(configureCenterClass);
            Method getBoolMethod = configureCenterClass.getMethod("getBool", String.class, String.class, boolean.class);
            Object value = getBoolMethod.invoke(configureCenterObject, "android", "if_use_gson_check_util", true);
            if (value instanceof Boolean) {
                Boolean result = (Boolean) value;
                Logger.d(TAG, "getConfigureCenterResultByReflect() end with configure: " + result);
                return result;
            }
        } catch (Exception e) {
            e.printStackTrace();
            errorMessage = e.getMessage();
        }
        if (errorMessage == null) {
            errorMessage = "unknown";
        }
        Logger.d(TAG, "getConfigureCenterResultByReflect() end with Exception: " + errorMessage);
        return false;
    }

    private static boolean getConfigureCenterResultByCallback() {
        Logger.d(TAG, "getConfigureCenterResultByCallback() start");
        if (sQueryCallback != null) {
            boolean result = sQueryCallback.checkConfigureCenter();
            Logger.d(TAG, "getConfigureCenterResultByCallback() end with Callback: " + result);
            return result;
        } else {
            Logger.d(TAG, "getConfigureCenterResultByCallback() end with null Callback");
        }
        return false;
    }

    /**
     * Uses the same ENGAGE_VIA_REFLECT choice as the configuration query.
     */
    private static void reportToXDCS(String errorLog) {
        if (ENGAGE_VIA_REFLECT) {
            reportToXDCSByReflect(errorLog);
        } else {
            reportToXDCSByCallback(errorLog);
        }
    }


    /**
     * Empty or null content is dropped. The reflected method is resolved lazily and invoked with
     * the class object as receiver; for a static method the receiver is ignored.
     */
    private static void reportToXDCSByReflect(String errorContent) {
        if (errorContent == null || errorContent.length() == 0) {
            return;
        }
        if (sXDCSCollectUtilClazz == null || sStatErrorToXDCSMethod == null) {
            initAndSetReflectParam();
        }
        if (sXDCSCollectUtilClazz != null && sStatErrorToXDCSMethod != null) {
            try {
                sStatErrorToXDCSMethod.invoke(sXDCSCollectUtilClazz, TAG, errorContent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private static void reportToXDCSByCallback(String errorContent) {
        if (errorContent == null || errorContent.length() == 0) {
            return;
        }
        if (sQueryCallback != null) {
            sQueryCallback.reportToXDCS(TAG, errorContent);
        }
    }

    /**
     * At most 3 attempts over the life of the process. If the class loads but the method lookup
     * fails, the class field stays set while the method stays null, so the next upload tries again
     * until the cap is reached.
     */
    private static void initAndSetReflectParam() {
        //最多尝试初始化 3 次
        if (tryInitTime >= 3) {
            return;
        }
        tryInitTime++;
        try {
            sXDCSCollectUtilClazz = Class.forName("com.ximalaya.ting.android.framework.manager.XDCSCollectUtil");

            Method statErrorToXDCS = sXDCSCollectUtilClazz.getDeclaredMethod("statErrorToXDCS", String.class, String.class);
            statErrorToXDCS.setAccessible(true);
            sStatErrorToXDCSMethod = statErrorToXDCS;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Implemented by the host to answer the switch and take uploads; the constants match the group
     * and item names that the reflection path passes.
     */
    public interface IQueryCallback {
        public static final String GROUP_NAME = "android";
        public static final String ITEM_NAME = "if_use_gson_check_util";

        /**
         * 判断配置中心该开关的状态
         */
        public boolean checkConfigureCenter();

        /**
         * 上传错误日志
         *
         * @param routeStr
         * @param errorLogContent
         */
        public void reportToXDCS(String routeStr, String errorLogContent);
    }
}
