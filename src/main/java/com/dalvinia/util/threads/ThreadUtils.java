/*
 * Formats stack traces as text and provides one shared thread group, built once in the static
 * initializer under the topmost group it can reach. That group logs each uncaught exception except
 * ThreadDeath, then passes it to a Thread.UncaughtExceptionHandler obtained from the dispatcher,
 * which forwards to the listeners added or removed through the static methods.
 */
package com.dalvinia.util.threads;

import com.aldelix.util.BaseLogger;
import com.aldelix.util.Debug;
import com.dalvinia.util.ConcurrentMethodDispatcher;
import com.dalvinia.util.MethodDispatcher;

import java.io.PrintWriter;

public abstract class ThreadUtils
{
    /**
     * Each frame becomes one line: a tab, "at ", then the frame. An empty array gives an empty
     * string.
     */
    public static String printStackTrace(StackTraceElement[] elements)
    {
        StringBuilder buffer = new StringBuilder(512);
        for (StackTraceElement element : elements)
            buffer.append("\tat ").append(element).append('\n');
        
        return buffer.toString();
    }
    
    public static void printStackTrace(StackTraceElement[] elements, int tab, PrintWriter out)
    {
        for (StackTraceElement element : elements)
        {
            BaseLogger.tabOut(tab, out);
            out.print("at ");
            out.println(element);
        }
    }
    
    public static String printCurrentStackTrace()
    {
        // skip the first three frames of the current stack
        StackTraceElement[] base = Thread.currentThread().getStackTrace();
        // A stack shorter than three frames gives a negative length and throws
        // NegativeArraySizeException.
        StackTraceElement[] elements = new StackTraceElement[base.length - 3];
        System.arraycopy(base, 3, elements, 0, elements.length);
        return printStackTrace(elements);
    }
    
    public static ThreadGroup getWpiUtilsGroup()
    {
        return _utils_group;
    }
    
    public static void addUncaughtExceptionListener(Thread.UncaughtExceptionHandler listener)
    {
        _listener_target.addTarget(listener);
    }
    
    public static void removeUncaughtExceptionListener(Thread.UncaughtExceptionHandler listener)
    {
        _listener_target.removeTarget(listener);
    }
    
    /**
     * Must stay above the static block, because static initializers run in text order and building
     * the group reads this field.
     */
    final static MethodDispatcher _listener_target = new ConcurrentMethodDispatcher(Thread.UncaughtExceptionHandler.class);
    
    private final static ThreadGroup _utils_group;
    
    static 
    {
        ThreadGroup top = Thread.currentThread().getThreadGroup();
        ThreadGroup parent;
        try {
            // Walks to the root group; if a security check refuses a parent, the last group
            // reached is used instead.
            for (; (parent = top.getParent()) != null; top = parent) {}
        } catch (SecurityException ex) {}
        
        _utils_group = new ThreadGroup(top, "Wpi Utils Threads")
        {
            public void uncaughtException(Thread thread, Throwable ex)
            {
                // ThreadDeath ends a stopped thread normally, so it is not logged but still
                // reaches listeners.
                if (!(ex instanceof ThreadDeath))
                    Debug.log.out("Uncaught exception on thread " + thread, ex);
                
                _listeners.uncaughtException(thread, ex);
            }
            
            private final Thread.UncaughtExceptionHandler _listeners
                    = (Thread.UncaughtExceptionHandler)MethodDispatcher.getImplementation(_listener_target);
        };
        _utils_group.setMaxPriority(Thread.MAX_PRIORITY);
    }
}
