// Plain stand-in for the host class net.minecraft.world.level.entity.EntityTypeTest.
package net.minecraft.world.level.entity;

public interface EntityTypeTest<B, T extends B> {
    T tryCast(B value);
    Class<? extends B> getBaseClass();

    static <B, T extends B> EntityTypeTest<B, T> forClass(Class<T> c) {
        return new EntityTypeTest<>() {
            @Override public T tryCast(B v) { return c.isInstance(v) ? c.cast(v) : null; }
            @Override public Class<? extends B> getBaseClass() { return c; }
        };
    }
}
