/*
 * Casts its argument to an invocation and returns the result of running that invocation's block.
 */
package app.concurrent2;

import nd.l_2;

public final class InvokeFunction implements l_2 {

    @Override
    public final Object invoke(Object invocation) {
        RequestScope.Invocation receiver = (RequestScope.Invocation) invocation;
        return receiver.block.invoke();
    }
}
