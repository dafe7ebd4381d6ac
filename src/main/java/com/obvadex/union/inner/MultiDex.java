/*
 * Adds extra dex or archive files to an existing class loader's search path by rewriting its
 * internal fields through reflection, choosing a strategy by platform SDK level: 23 and up, 19 and
 * up, 14 and up, and older. The newer strategies ask the loader's pathList to build element
 * objects and append them to its dexElements array. The oldest strategy appends to the path string
 * and to parallel path, file, zip and dex arrays. New entries always go after existing ones, so
 * classes from the original path are still found first. findField and findMethod walk the class
 * hierarchy, and expandFieldArray grows arrays in place.
 */
package com.obvadex.union.inner;

import android.os.Build;
import android.util.Log;

import dalvik.system.DexFile;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.zip.ZipFile;

public final class MultiDex {
    private static final String TAG = "MultiDex";

    private MultiDex() {
    }

    /**
     * An empty list returns without touching the loader. On 23 and up and on 19 up to 22, a
     * failure is rethrown wrapped. On 14 up to 18 the V4 strategy is tried next, and below 14 the
     * V14 strategy. If that second attempt also fails, the first exception is wrapped and
     * rethrown, and the second is dropped.
     */
    public static void installSecondaryDexes(ClassLoader loader, File dexDir, List<File> files) throws Exception {
        if (!files.isEmpty()) {
            try {
                if (Build.VERSION.SDK_INT >= 23) {
                    MultiDex.V23.install(loader, files, dexDir);
                } else if (Build.VERSION.SDK_INT >= 19) {
                    MultiDex.V19.install(loader, files, dexDir);
                } else if (Build.VERSION.SDK_INT >= 14) {
                    MultiDex.V14.install(loader, files, dexDir);
                } else {
                    MultiDex.V4.install(loader, files);
                }
            } catch (Exception e) {
                if (Build.VERSION.SDK_INT >= 23) {
                    throw new Exception(e);
                } else if (Build.VERSION.SDK_INT >= 19) {
                    throw new Exception(e);
                } else if (Build.VERSION.SDK_INT >= 14) {
                    try {
                        MultiDex.V4.install(loader, files);
                    } catch (Exception fallbackException) {
                        throw new Exception(e);
                    }
                } else {
                    try {
                        MultiDex.V14.install(loader, files, dexDir);
                    } catch (Exception fallbackException) {
                        throw new Exception(e);
                    }
                }
            }
        }

    }

    /**
     * Checks the object's own class first, then each superclass, returning the first declaration
     * with that name; a subclass field therefore hides a superclass field of the same name. After
     * passing Object with no match, it throws NoSuchFieldException.
     */
    private static Field findField(Object instance, String name) throws NoSuchFieldException {
        Class clazz = instance.getClass();

        while (clazz != null) {
            try {
                Field field = clazz.getDeclaredField(name);
                if (!field.isAccessible()) {
                    field.setAccessible(true);
                }

                return field;
            } catch (NoSuchFieldException notFound) {
                clazz = clazz.getSuperclass();
            }
        }

        throw new NoSuchFieldException("Field " + name + " not found in " + instance.getClass());
    }

    /**
     * Same walk as findField, but getDeclaredMethod requires the parameter types to match the
     * declared signature exactly, so a method declared with List does not match a lookup with
     * ArrayList.
     */
    private static Method findMethod(Object instance, String name, Class<?>... parameterTypes) throws NoSuchMethodException {
        Class clazz = instance.getClass();

        while (clazz != null) {
            try {
                Method method = clazz.getDeclaredMethod(name, parameterTypes);
                if (!method.isAccessible()) {
                    method.setAccessible(true);
                }

                return method;
            } catch (NoSuchMethodException notFound) {
                clazz = clazz.getSuperclass();
            }
        }

        throw new NoSuchMethodException("Method " + name + " with parameters " + Arrays.asList(parameterTypes) + " not found in " + instance.getClass());
    }

    /**
     * Replaces the field's array with a new one of the original's runtime component type, holding
     * the original elements first and then the extras. For example, 2 existing and 3 extras give
     * length 5 with the extras at indices 2 to 4. An extra of a type the array cannot hold makes
     * System.arraycopy throw ArrayStoreException before the field is set.
     */
    private static void expandFieldArray(Object instance, String fieldName, Object[] extraElements) throws NoSuchFieldException, IllegalArgumentException, IllegalAccessException {
        Field field = findField(instance, fieldName);
        Object[] original = (Object[]) field.get(instance);
        Object[] combined = (Object[]) Array.newInstance(original.getClass().getComponentType(), original.length + extraElements.length);
        System.arraycopy(original, 0, combined, 0, original.length);
        System.arraycopy(extraElements, 0, combined, original.length, extraElements.length);
        field.set(instance, combined);
    }

    // 有时候类不存在，找不到，就用反射拿
    protected static Object getFieldValue(Object instance, String fieldName) throws Exception {
        // Errors from field.get are logged and turned into null, so null can mean either a null
        // value or a failed read. Errors while locating the field are not caught here.
        Field field = ReflectionUtils.getDeclaredField(instance, fieldName);
        field.setAccessible(true);
        Object result = null;
        try {
            result = field.get(instance);
        } catch (Exception e) {
            e.printStackTrace();
            result = null;
        }
        return result;
    }

    protected static void setFieldValue(Object instance, String fieldName, Object value) throws Exception {
        // Failures while writing are logged and swallowed, so the caller cannot tell whether the
        // value was stored.
        Field field = ReflectionUtils.getDeclaredField(instance, fieldName);
        field.setAccessible(true);
        try {
            field.set(instance, value);
        } catch (IllegalArgumentException illegalArgumentException) {
            illegalArgumentException.printStackTrace();
        } catch (IllegalAccessException illegalAccessException) {
            illegalAccessException.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private static final class V4 {

        private static void install(ClassLoader loader, List<File> additionalClassPathEntries) throws IllegalArgumentException, IllegalAccessException, NoSuchFieldException, IOException, Exception {
            int extraSize = additionalClassPathEntries.size();
            // The path field holds a colon-separated string; each new entry's absolute path is
            // appended after a ':'.
            Field pathField = MultiDex.findField(loader, "path");
            StringBuilder path = new StringBuilder((String) pathField.get(loader));
            String[] extraPaths = new String[extraSize];
            File[] extraFiles = new File[extraSize];
            ZipFile[] extraZips = new ZipFile[extraSize];
            DexFile[] extraDexs = new DexFile[extraSize];
            ListIterator iterator = additionalClassPathEntries.listIterator();

            while (iterator.hasNext()) {
                File file = (File) iterator.next();
                String entryPath = file.getAbsolutePath();
                path.append(':').append(entryPath);
                // After next(), previousIndex is the current element's index, which keeps all four
                // arrays aligned with the list order.
                int index = iterator.previousIndex();
                extraPaths[index] = entryPath;
                extraFiles[index] = file;
                extraZips[index] = new ZipFile(file);
                // loadDex writes its optimized output next to the source as path + ".dex". A bad
                // file makes ZipFile or loadDex throw here, before any loader field is changed.
                extraDexs[index] = DexFile.loadDex(entryPath, entryPath + ".dex", 0);
            }


            // The fields are changed one after another with no rollback: if a later expansion
            // throws, the fields already extended stay extended.
            pathField.set(loader, path.toString());
            //拓展mPaths属性
            MultiDex.expandFieldArray(loader, "mPaths", extraPaths);
            //拓展mFiles属性
            MultiDex.expandFieldArray(loader, "mFiles", extraFiles);
            //拓展mZips属性
            MultiDex.expandFieldArray(loader, "mZips", extraZips);
            try {
                //拓展mDexs属性
                MultiDex.expandFieldArray(loader, "mDexs", extraDexs);
            } catch (Exception e) {
                e.printStackTrace();
                //mDexs属性不能用的情况，不能用则赋值lexFile实例
                Object[] extraLexs = new Object[extraSize];
                for (int i = 0; i < extraSize; i++) {
                    Object lexFile = null;
                    try {
                        // For each dex, a LexFile is built from the DexFile's mFileName and the
                        // int 1, then given the DexFile's mCookie. If building fails, that slot
                        // stays null and is still appended.
                        Class<?> lexFileCls = Class.forName("dalvik.system.LexFile");
                        Class[] parameterTypes = new Class[]{String.class, int.class};
                        Object[] objects = new Object[2];
                        objects[0] = getFieldValue(extraDexs[i], "mFileName");
                        objects[1] = 1;
                        Constructor<?> constructor = lexFileCls.getDeclaredConstructor(parameterTypes);
                        constructor.setAccessible(true);
                        lexFile = constructor.newInstance(objects);
                        Log.d("DexClassLoader", "获取lexFile 实例成功");
                        setFieldValue(lexFile, "mCookie", getFieldValue(extraDexs[i], "mCookie"));
                    } catch (Exception exception) {
                        exception.printStackTrace();
                    }
                    if (lexFile != null) {
                        extraLexs[i] = lexFile;
                    }
                }
                //拓展mLexs属性
                MultiDex.expandFieldArray(loader, "mLexs", extraLexs);

            }
        }
    }


    private static final class V14 {

        private static void install(ClassLoader loader, List<File> additionalClassPathEntries, File optimizedDirectory) throws IllegalArgumentException, IllegalAccessException, NoSuchFieldException, InvocationTargetException, NoSuchMethodException {
            // Reads the loader's pathList, has its two-argument makeDexElements build elements
            // from a copy of the list, and appends them to dexElements.
            Object dexPathList = MultiDex.findField(loader, "pathList").get(loader);
            MultiDex.expandFieldArray(dexPathList, "dexElements", makeDexElements(dexPathList, new ArrayList(additionalClassPathEntries), optimizedDirectory));
        }

        private static Object[] makeDexElements(Object dexPathList, ArrayList<File> files, File optimizedDirectory) throws IllegalAccessException, InvocationTargetException, NoSuchMethodException {
            Method makeDexElements = MultiDex.findMethod(dexPathList, "makeDexElements", new Class[]{ArrayList.class, File.class});
            return (Object[]) makeDexElements.invoke(dexPathList, new Object[]{files, optimizedDirectory});
        }
    }

    private static class V19 {

        private static void install(ClassLoader loader, List<File> additionalClassPathEntries, File optimizedDirectory) throws IllegalArgumentException, IllegalAccessException, NoSuchFieldException, InvocationTargetException, NoSuchMethodException {
            Object dexPathList = MultiDex.findField(loader, "pathList").get(loader);
            // The platform adds IOExceptions for individual files to this list instead of throwing
            // them.
            ArrayList suppressedExceptions = new ArrayList();
            try {
                MultiDex.expandFieldArray(dexPathList, "dexElements", makeDexElements(dexPathList, new ArrayList(additionalClassPathEntries), optimizedDirectory, suppressedExceptions));
            } catch (Exception e) {
                e.printStackTrace();
                MultiDex.expandFieldArray(dexPathList, "dexElements", makeDexElementsByClassLoader(dexPathList, new ArrayList(additionalClassPathEntries), optimizedDirectory, suppressedExceptions, loader));
            }
            // Runs after whichever branch succeeded, so suppressed exceptions from either form are
            // recorded.
            checkSuppressedExceptions(dexPathList, suppressedExceptions);
        }

        /**
         * Logs each collected IOException and places them ahead of any already in the path list's
         * dexElementsSuppressedExceptions. With 2 new and 1 existing, the result has 3 entries,
         * new ones at 0..1. An empty list changes nothing. A failure to update the field is only
         * logged.
         */
        protected static void checkSuppressedExceptions(Object dexPathList, ArrayList suppressedExceptions) throws NoSuchFieldException, IllegalAccessException {
            if (suppressedExceptions.size() > 0) {
                Iterator iterator = suppressedExceptions.iterator();

                while (iterator.hasNext()) {
                    // The cast sits outside the try, so a list element that is not an IOException
                    // throws ClassCastException out of this method.
                    IOException exception = (IOException) iterator.next();
                    Log.w("MultiDex", "Exception in makeDexElement", exception);
                }

                try {
                    Field suppressedExceptionsField = MultiDex.findField(dexPathList, "dexElementsSuppressedExceptions");
                    IOException[] dexElementsSuppressedExceptions = (IOException[]) suppressedExceptionsField.get(dexPathList);
                    IOException[] combined;
                    // When the existing field is null, the result holds only the new exceptions.
                    if (dexElementsSuppressedExceptions == null) {
                        combined = (IOException[]) suppressedExceptions.toArray(new IOException[suppressedExceptions.size()]);
                    } else {
                        combined = new IOException[suppressedExceptions.size() + dexElementsSuppressedExceptions.length];
                        suppressedExceptions.toArray(combined);
                        System.arraycopy(dexElementsSuppressedExceptions, 0, combined, suppressedExceptions.size(), dexElementsSuppressedExceptions.length);
                    }
                    suppressedExceptionsField.set(dexPathList, combined);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }

        private static Object[] makeDexElements(Object dexPathList, ArrayList<File> files, File optimizedDirectory, ArrayList<IOException> suppressedExceptions) throws IllegalAccessException, InvocationTargetException, NoSuchMethodException {
            Method makeDexElements = MultiDex.findMethod(dexPathList, "makeDexElements", new Class[]{ArrayList.class, File.class, ArrayList.class});
            return (Object[]) makeDexElements.invoke(dexPathList, new Object[]{files, optimizedDirectory, suppressedExceptions});
        }

        private static Object[] makeDexElementsByClassLoader(Object dexPathList, ArrayList<File> files, File optimizedDirectory, ArrayList<IOException> suppressedExceptions, ClassLoader loader) throws IllegalAccessException, InvocationTargetException, NoSuchMethodException {
            Method makeDexElements = MultiDex.findMethod(dexPathList, "makeDexElements", new Class[]{ArrayList.class, File.class, ArrayList.class, ClassLoader.class});
            return (Object[]) makeDexElements.invoke(dexPathList, new Object[]{files, optimizedDirectory, suppressedExceptions, loader});
        }
    }

    /**
     * Reuses checkSuppressedExceptions from V19 but builds elements with makePathElements and
     * makes no second attempt. A failure goes back to installSecondaryDexes, which rethrows it
     * wrapped.
     */
    private static final class V23 extends V19 {
        private V23() {
        }

        private static void install(ClassLoader loader, List<File> additionalClassPathEntries, File optimizedDirectory) throws IllegalArgumentException, IllegalAccessException, NoSuchFieldException, InvocationTargetException, NoSuchMethodException {
            Object dexPathList = MultiDex.findField(loader, "pathList").get(loader);
            ArrayList suppressedExceptions = new ArrayList();
            MultiDex.expandFieldArray(dexPathList, "dexElements", makePathElements(dexPathList, new ArrayList(additionalClassPathEntries), optimizedDirectory, suppressedExceptions));
            V19.checkSuppressedExceptions(dexPathList, suppressedExceptions);
        }

        private static Object[] makePathElements(Object dexPathList, ArrayList<File> files, File optimizedDirectory, ArrayList<IOException> suppressedExceptions) throws IllegalAccessException, InvocationTargetException, NoSuchMethodException {
            // Looked up with List parameter types to match the declared signature; ArrayList
            // arguments are passed at invoke time, which List parameters accept.
            Method makeDexElements = MultiDex.findMethod(dexPathList, "makePathElements", new Class[]{List.class, File.class, List.class});
            return (Object[]) makeDexElements.invoke(dexPathList, new Object[]{files, optimizedDirectory, suppressedExceptions});
        }
    }
}
