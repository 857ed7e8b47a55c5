/*
 * Request whose createState ignores its flag and always returns a new state holding the fixed
 * defaultValue, with false as the second argument.
 */
package app.concurrent2;

import cd.u_2;

import nd.a_2;

public final class DefaultRequest extends RequestScope.Request<Object> {

    public final Object defaultValue = u_2.b;

    public DefaultRequest(RequestScope scope, a_2 block) {
        super(scope, block);
    }

    @Override
    public final RequestScope.State<Object> createState(boolean flag) {
        return new RequestScope.State<>(defaultValue, false);
    }
}
