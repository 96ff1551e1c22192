/*
 * Gives MethodDispatcher a CopyOnWriteArrayList: each dispatch loop walks a snapshot, and every
 * add or remove copies the list.
 */
package com.dalvinia.util;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A MethodDispatcher whose targets may be added and removed while a call is being handed on;
 * that call goes on to the targets there were when it started.
 */
public class ConcurrentMethodDispatcher
    extends MethodDispatcher
{
    public ConcurrentMethodDispatcher(Class<?> iface)
    {
        super(iface, new CopyOnWriteArrayList<Object>());
    }
}
