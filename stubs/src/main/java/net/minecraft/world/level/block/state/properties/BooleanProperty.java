// Plain stand-in for the host class net.minecraft.world.level.block.state.properties.BooleanProperty.
package net.minecraft.world.level.block.state.properties;

import java.util.List;

public class BooleanProperty extends Property<Boolean> {
    protected BooleanProperty(String name) { super(name, Boolean.class); }

    public static BooleanProperty create(String name) { return new BooleanProperty(name); }
    @Override public List<Boolean> getPossibleValues() { return List.of(true, false); }
    @Override public String getName(Boolean v) { return v.toString(); }
}
