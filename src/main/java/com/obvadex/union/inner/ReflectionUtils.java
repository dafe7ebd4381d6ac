package com.obvadex.union.inner;

import java.lang.reflect.Field;

public class ReflectionUtils {

    /**
     * The field of that name on the object's class or its nearest superclass that declares one.
     */
    public static Field getDeclaredField(Object object, String fieldName) throws NoSuchFieldException {
        for (Class<?> clazz = object.getClass(); clazz != null; clazz = clazz.getSuperclass()) {
            try {
                return clazz.getDeclaredField(fieldName);
            } catch (NoSuchFieldException e) {
                // try the superclass
            }
        }
        throw new NoSuchFieldException("Field " + fieldName + " not found in " + object.getClass());
    }
}
