/*
 * Looks up a named variable in the controller and returns its value; a missing variable and a
 * variable whose value is null both throw an EvaluationException naming the variable.
 */
package app.actions;

public final class VariableResolver implements za.VariableProvider {

    public final Object controller;

    public VariableResolver(t9.VariableController controller) {
        this.controller = controller;
    }

    @Override
    public final Object resolve(final String name) {
        t9.VariableController controller = (t9.VariableController)this.controller;
        xa.Variable variable = controller.getVariable(name);
        Object value;
        if (variable == null) {
            value = null;
        } else {
            value = variable.getValue();
        }
        if (value == null) {
            throw new za.EvaluationException("Unknown variable " + name);
        }
        return value;
    }
}
