/* The stand-in of Minecraft's BlockState (one block with fixed property values), for building and running this mod here. */
package net.minecraft.world.level.block.state;

import java.util.HashMap;
import java.util.Map;
import java.util.stream.Collectors;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

public class BlockState {
    private final Block block;
    private final Map<Property<?>, Comparable<?>> values;
    private final StateDefinition<Block, BlockState> definition;

    public BlockState(Block block, Map<Property<?>, Comparable<?>> values, StateDefinition<Block, BlockState> definition) {
        this.block = block;
        this.values = values;
        this.definition = definition;
    }

    public Block m_60734_() {
        return block;
    }

    public Block getBlock() {
        return m_60734_();
    }

    /** Property values in the block's property order (by name). */
    public Map<Property<?>, Comparable<?>> getValues() {
        return values;
    }

    public <T extends Comparable<T>> T m_61143_(Property<T> property) {
        Comparable<?> value = values.get(property);
        if (value == null) {
            throw new IllegalArgumentException("Cannot get property " + property + " as it does not exist in " + block);
        }
        @SuppressWarnings("unchecked")
        T typed = (T) value;
        return typed;
    }

    public <T extends Comparable<T>> T getValue(Property<T> property) {
        return m_61143_(property);
    }

    /** The state of the same block that differs only in this property. */
    public <T extends Comparable<T>, V extends T> BlockState m_61124_(Property<T> property, V value) {
        if (!values.containsKey(property)) {
            throw new IllegalArgumentException("Cannot set property " + property + " as it does not exist in " + block);
        }
        if (values.get(property).equals(value)) {
            return this;
        }
        Map<Property<?>, Comparable<?>> wanted = new HashMap<>(values);
        wanted.put(property, value);
        BlockState state = definition.getState(wanted);
        if (state == null) {
            throw new IllegalArgumentException("Cannot set property " + property + " to " + value + " on " + block
                    + ", it is not an allowed value");
        }
        return state;
    }

    public <T extends Comparable<T>, V extends T> BlockState setValue(Property<T> property, V value) {
        return m_61124_(property, value);
    }

    public boolean m_60795_() {
        return block.properties.isAir;
    }

    public boolean canBeReplaced() {
        return block.properties.replaceable;
    }

    public FluidState m_60819_() {
        return block.getFluidState(this);
    }

    public float m_60800_(BlockGetter level, BlockPos pos) {
        return block.properties.destroyTime;
    }

    /** No block of this stand-in carries a block entity. */
    public boolean m_155947_() {
        // Minecraft's BlockState answers true for blocks that hold a block entity; this stub
        // always answers false, whatever the block.
        return false;
    }

    public VoxelShape m_60808_(BlockGetter level, BlockPos pos) {
        return m_60651_(level, pos, CollisionContext.empty());
    }

    public VoxelShape m_60651_(BlockGetter level, BlockPos pos, CollisionContext context) {
        return block.m_5940_(this, level, pos, context);
    }

    /** Air and fluids have empty shapes, so their collision shape is empty too. */
    public VoxelShape m_60812_(BlockGetter level, BlockPos pos) {
        // This stub takes the collision shape to be the same as the outline shape, whereas
        // Minecraft asks the block's own collision shape, which can be empty or differ from the
        // outline.
        return m_60651_(level, pos, CollisionContext.empty());
    }

    public SoundType m_60827_() {
        return block.properties.soundType;
    }

    public SoundType getSoundType() {
        return m_60827_();
    }

    public int m_60791_() {
        return block.properties.lightEmission.applyAsInt(this);
    }

    public BlockState m_60717_(Rotation rotation) {
        return block.m_6843_(this, rotation);
    }

    @Override
    public String toString() {
        String id = String.valueOf(block);
        if (values.isEmpty()) {
            return id;
        }
        return id + values.entrySet().stream()
                .map(e -> e.getKey().getName() + "=" + valueName(e.getKey(), e.getValue()))
                .collect(Collectors.joining(",", "[", "]"));
    }

    @SuppressWarnings("unchecked")
    private static <T extends Comparable<T>> String valueName(Property<T> property, Comparable<?> value) {
        return property.getName((T) value);
    }
}
