/*
 * Declares one callback that receives an event along with its context.
 */
package com.intellij.handler;

import com.intellij.core.event.Event;
import com.intellij.core.context.Context;

public interface EventHandler {

    public abstract void handle(Event event, Context context);
}
