// Plain stand-in for the host class net.neoforged.fml.common.asm.enumextension.EnumProxy.
package net.neoforged.fml.common.asm.enumextension;

import java.util.List;

public final class EnumProxy<E extends Enum<E>> {
    private final Class<E> enumClass;
    private final List<Object> parameters;
    private E value;

    public EnumProxy(Class<E> enumClass, Object... parameters) {
        this.enumClass = enumClass;
        this.parameters = List.of(parameters);
    }

    public Class<E> getEnumClass() { return enumClass; }

    public List<Object> getParameters() { return parameters; }

    public Object getParameter(int idx) { return parameters.get(idx); }

    // The host's enum extension sets the constant it added for this proxy.
    public void setValue(E value) { this.value = value; }

    public E getValue() { return value; }
}
