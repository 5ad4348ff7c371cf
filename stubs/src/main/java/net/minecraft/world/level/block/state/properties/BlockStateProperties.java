// Plain stand-in for the host class net.minecraft.world.level.block.state.properties.BlockStateProperties.
package net.minecraft.world.level.block.state.properties;

import net.minecraft.core.Direction;

public class BlockStateProperties {
    public static final BooleanProperty LIT = BooleanProperty.create("lit");
    public static final BooleanProperty HANGING = BooleanProperty.create("hanging");
    public static final BooleanProperty PERSISTENT = BooleanProperty.create("persistent");
    public static final BooleanProperty WATERLOGGED = BooleanProperty.create("waterlogged");
    public static final BooleanProperty POWERED = BooleanProperty.create("powered");
    public static final BooleanProperty NORTH = BooleanProperty.create("north"), EAST = BooleanProperty.create("east"), SOUTH = BooleanProperty.create("south"), WEST = BooleanProperty.create("west");
    public static final BooleanProperty OPEN = BooleanProperty.create("open");
    public static final IntegerProperty DISTANCE = IntegerProperty.create("distance", 1, 7);
    /**
     * Holds Direction's declared order (down, up, north, south, west, east), whereas Minecraft
     * lists north, east, south, west, up, down.
     */
    public static final DirectionProperty FACING = DirectionProperty.create("facing", Direction.values());
    /**
     * Gives north, south, west, east, whereas Minecraft orders them north, east, south, west, so
     * cycle differs.
     */
    public static final DirectionProperty HORIZONTAL_FACING = DirectionProperty.create("facing", d -> d.getAxis() != Direction.Axis.Y);
    public static final EnumProperty<Direction.Axis> AXIS = EnumProperty.create("axis", Direction.Axis.class);
    public static final EnumProperty<Direction.Axis> HORIZONTAL_AXIS = EnumProperty.create("axis", Direction.Axis.class, Direction.Axis.X, Direction.Axis.Z);
    public static final EnumProperty<SlabType> SLAB_TYPE = EnumProperty.create("type", SlabType.class);
    public static final EnumProperty<AttachFace> ATTACH_FACE = EnumProperty.create("face", AttachFace.class);
    public static final EnumProperty<Half> HALF = EnumProperty.create("half", Half.class);
}
