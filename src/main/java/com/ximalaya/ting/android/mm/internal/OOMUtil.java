/*
 * Gathers process diagnostics: the number of open file descriptors read from /proc, the number and
 * list of live threads, and a text dump of every thread's stack. Thread queries reach the
 * system-wide thread group through a reflected private field. The field is looked up once and
 * cached in static fields, and the queries fall back to Thread.getAllStackTraces when reflection
 * fails.
 */
package com.ximalaya.ting.android.mm.internal;

import android.os.Process;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class OOMUtil {
    private static int sMyPid = Process.myPid();

    static Field sSystemThreadGroup = null;
    static ThreadGroup systemThreadGroup = null;

    public static int getFdCount() {
        //查看fd数量
        try {
            if (sMyPid == 0) {
                sMyPid = Process.myPid();
            }
            // Counts entries in /proc/<pid>/fd; if that directory is missing or empty,
            // /proc/<pid>/fdinfo is tried. The method returns 0 when both give nothing or an
            // exception occurs.
            File fdFileDir = new File("/proc/" + sMyPid + "/fd");
            if (fdFileDir.exists() && fdFileDir.isDirectory()) {
                String[] fds = fdFileDir.list();
                if (fds != null && fds.length > 0) {
                    return fds.length;
                }
            }

            File fdinfoFileDir = new File("/proc/" + sMyPid + "/fdinfo");
            if (fdinfoFileDir.exists() && fdinfoFileDir.isDirectory()) {
                String[] fds = fdinfoFileDir.list();
                if (fds != null && fds.length > 0) {
                    return fds.length;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    public static List<String> dumpAllThread() {
        Map<Thread, StackTraceElement[]> all = Thread.getAllStackTraces();
        // An empty map gives null rather than an empty list.
        if (all.size() == 0) {
            return null;
        }

        List<String> result = new ArrayList<>(all.size());
        for (Map.Entry<Thread, StackTraceElement[]> entry : all.entrySet()) {
            result.add(formatThreadStack(entry.getKey(), entry.getValue()));
        }
        return result;
    }

    public static int getThreadCount() {
        try {
            // The reflected field and the group it holds are cached after the first successful
            // lookup. Any exception, including a failed lookup, switches to counting the threads
            // returned by Thread.getAllStackTraces.
            if (sSystemThreadGroup == null) {
                sSystemThreadGroup = ThreadGroup.class.getDeclaredField("systemThreadGroup");
                sSystemThreadGroup.setAccessible(true);
                systemThreadGroup = (ThreadGroup) sSystemThreadGroup.get(null);
            }
            return systemThreadGroup.activeCount();
        } catch (Exception e) {
            return Thread.getAllStackTraces().keySet().size();
        }
    }


    public static Thread[] getThreadList() {
        Thread[] threads = null;
        try {
            if (sSystemThreadGroup == null) {
                sSystemThreadGroup = ThreadGroup.class.getDeclaredField("systemThreadGroup");
                sSystemThreadGroup.setAccessible(true);
                systemThreadGroup = (ThreadGroup) sSystemThreadGroup.get(null);
            }
            int activeCount = systemThreadGroup.activeCount();
            // The array gets 50% headroom because threads can start between activeCount and
            // enumerate, and copyOf then trims it to the number enumerate filled. For example,
            // activeCount 40 gives 60 slots, and if enumerate fills 42, the method returns 42
            // threads.
            threads = new Thread[activeCount + activeCount / 2];
            threads = Arrays.copyOf(threads, systemThreadGroup.enumerate(threads));
        } catch (Exception e) {
            Set<Thread> threadsSet = Thread.getAllStackTraces().keySet();
            try {
                // If the fallback also fails, threads stays null and null is returned.
                threads = threadsSet.toArray(new Thread[0]);
            } catch (Exception e1) {
            }
        }
        return threads;
    }

    private static String formatThreadStack(Thread thread, StackTraceElement[] stack) {
        if (thread == null) {
            return "";
        }

        // The result is the name, a space, the state, '#', then one tab-"at"-frame-'#' segment per
        // frame. A null stack yields an empty string even though the thread exists.
        StringBuilder sb = new StringBuilder(thread.getName()).append(' ').append(thread.getState());
        if (stack == null) {
            return "";
        }
        sb.append('#');
        sb.append(formatStack(stack));

        return sb.toString();
    }

    private static String formatStack(StackTraceElement[] stack) {
        if (stack == null || stack.length == 0) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (StackTraceElement element : stack) {
            sb.append("\tat ");
            sb.append(element);
            sb.append('#');
        }
        return sb.toString();
    }

}
