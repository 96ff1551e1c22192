/*
 * Fans out calls on an interface to a list of targets. getImplementation builds a
 * java.lang.reflect.Proxy for the interface with the dispatcher as its handler, and invoke calls
 * the same method with the same arguments on each target in list order. The targets' return values
 * are discarded. The list passed in by the subclass is used as given, so its kind decides whether
 * changes during a dispatch are allowed.
 */
package com.dalvinia.util;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.List;

/**
 * Hands each call made on its implementation of an interface on to every target, in the order
 * the targets were added. Subclasses choose the list that holds the targets.
 */
public abstract class MethodDispatcher
    implements InvocationHandler
{
    protected MethodDispatcher(Class<?> iface, List<Object> targets)
    {
        _iface = iface;
        _targets = targets;
    }

    public void addTarget(Object target)
    {
        _targets.add(target);
    }

    public void removeTarget(Object target)
    {
        _targets.remove(target);
    }

    /**
     * Returns an object of the dispatcher's interface that passes each call on to the targets.
     */
    public static Object getImplementation(MethodDispatcher dispatcher)
    {
        // The interface's own class loader defines the proxy class, and Proxy accepts only an
        // interface here.
        return( Proxy.newProxyInstance(dispatcher._iface.getClassLoader(),
                                       new Class<?>[] { dispatcher._iface }, dispatcher));
    }

    public Object invoke(Object proxy, Method method, Object[] args)
        throws Throwable
    {
        for ( Object target : _targets)
        {
            try
            {
                // A target's return value is dropped, so a call on the proxy always returns null.
                method.invoke(target, args);
            }
            catch( InvocationTargetException e)
            {
                // The target's own exception is thrown instead of the reflective wrapper, and the
                // loop stops there, so targets later in the list are not called.
                throw e.getCause();
            }
        }
        return(null);
    }


    private final Class<?> _iface;
    private final List<Object> _targets;
}
