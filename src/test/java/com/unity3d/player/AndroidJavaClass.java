package com.unity3d.player;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/** Unity's side of a call, for the tests and the example: a static method called by name, as a C# script's CallStatic does. */
public class AndroidJavaClass {
    private final Class<?> javaClass;

    public AndroidJavaClass(String className) throws ClassNotFoundException {
        javaClass = Class.forName(className);
    }

    public Object CallStatic(String methodName, Object... args) throws Throwable {
        for (Method method : javaClass.getMethods()) {
            if (method.getName().equals(methodName) && method.getParameterCount() == args.length) {
                try {
                    return method.invoke(null, args);
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }
            }
        }
        throw new NoSuchMethodException(javaClass.getName() + "." + methodName);
    }
}
