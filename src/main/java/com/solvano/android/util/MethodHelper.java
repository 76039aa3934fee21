/*
 * Reflection helpers that derive parameter types from arguments, give defaults for primitive
 * types, and look up a public method by name on an object's runtime class. They also invoke a
 * method while logging errors instead of throwing, and collect a class's own annotated methods.
 * getMethod and tryInvoke pair up: a null from a failed lookup makes tryInvoke do nothing.
 */
package com.solvano.android.util;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.util.ArrayList;

public class MethodHelper {
    public static Class<?>[] getParameterTypes(Object... objList) {
        int size = objList.length;
        Class<?>[] clszz = new Class<?>[size];
        for (int i = size - 1; i >= 0; i--) {
            // Boxed arguments report wrapper classes: an int argument yields Integer.class, which
            // does not match a parameter declared as int. A null argument throws.
            clszz[i] = objList[i].getClass();
        }
        return clszz;
    }
    /**
     * 获取基本类型的默认值
     * 
     * @param cls
     * @return
     */
    public static Object defaultValue(Class<?> cls) {
        return cls != null && cls.isPrimitive() ? defaultValuePrimitive(cls.getSimpleName()) : null;
    }

    /**
     * 获取基本类型的默认值
     * 
     * @param simpleName
     * @return
     */
    public static Object defaultValuePrimitive(String simpleName) {
        // Every primitive other than boolean and char, long and double included, gets the boxed
        // Integer 0.
        return "boolean".equals(simpleName) ? false : ("char".equals(simpleName) ? (Object) ' ' : 0);
    }

    /**
     * 取得指定名称方法
     * 
     * @param methodName 方法名称
     * @param parent 执行的对象
     * @param parameterTypes 参数类型
     * @return
     */
    public static Method getMethod(String methodName, Object parent, Class<?>... parameterTypes) {
        if (!DataUtil.IsNullOrEmpty(methodName) && parent != null) {
            Method m = null;
            try {
                m = parent.getClass().getMethod(methodName, parameterTypes);
            } catch (Exception e) {
                ErrorHelper.printError(e);
            }
            return m;
        } else {
            return null;
        }
    }

    /**
     * 尝试调用方法
     * 
     * @param method 调用的方法
     * @param parent 执行的对象
     * @param objs 参数
     */
    public static void tryInvoke(Method method, Object parent, Object... objs) {
        if (method != null) {
            try {
                method.setAccessible(true);
                method.invoke(parent, objs);
            } catch (Exception e) {
                ErrorHelper.printError(e);
            }
        }
    }
    
    /**
     * 
     * 方法说明  取得当前类下拥有注释的所有方法
     * @param cls
     */
    public static ArrayList<Method> getDeclaredMethods(Object obj, Class<? extends Annotation> cls) {
    	ArrayList<Method> methods = new ArrayList<Method>();
    	Class<?> cs = obj.getClass();
    	Method[] ms = cs.getDeclaredMethods();
    	for (Method method : ms) {
    		method.setAccessible(true);
    		// Only methods declared on the object's own class are scanned, not inherited ones.
    		// setAccessible runs on each method before the annotation check.
    		if (method.getAnnotation(cls) != null) {
    			methods.add(method);
    		}
		}
		return methods;
    }
}
