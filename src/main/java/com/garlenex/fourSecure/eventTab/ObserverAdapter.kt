/*
 * Passes each LiveData value straight to the wrapped function. Both equals and hashCode go through
 * the function delegate, so two separate adapters around the same function object are equal and
 * hash alike.
 */
package com.garlenex.fourSecure.eventTab

import androidx.lifecycle.Observer
import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.FunctionAdapter

// Wraps a function as a LiveData Observer; equality follows the wrapped function
internal class ObserverAdapter(private val function: Function1<Any?, Unit>) :
    Observer<Any?>, FunctionAdapter
{
    override fun onChanged(data: Any?)
    {
        function.invoke(data)
    }

    override fun getFunctionDelegate(): Function<*> = function

    override fun equals(other: Any?): Boolean
    {
        // Any Observer that is also a FunctionAdapter matches if its delegate equals this one's,
        // whatever its class.
        return other is Observer<*> && other is FunctionAdapter && functionDelegate == other.functionDelegate
    }

    override fun hashCode(): Int
    {
        return functionDelegate.hashCode()
    }
}
