package app.validation;

/**
 * Returns its argument unchanged, null included.
 */
public final class IdentityFunction implements nd.l_2 {
    @Override
    public final Object invoke(Object obj) {
        return obj;
    }
}
