/* The stand-in of Minecraft's NbtUtils (block states to and from NBT), for building and running this mod here. */
package net.minecraft.nbt;

import java.util.Map;
import java.util.Optional;

import net.minecraft.core.HolderGetter;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;

public final class NbtUtils {
    /** {Name: "ns:path", Properties: {facing: "south", ...}}; Properties only when the block has any. */
    public static CompoundTag m_129202_(BlockState state) {
        CompoundTag tag = new CompoundTag();
        ResourceLocation id = BuiltInRegistries.f_256975_.m_7981_(state.m_60734_());
        // An unregistered block throws here, while the game's block registry is defaulted and
        // writes such a state under air's id.
        if (id == null) {
            throw new IllegalArgumentException("Cannot write a state of an unregistered block: " + state);
        }
        tag.putString("Name", id.toString());
        Map<Property<?>, Comparable<?>> values = state.getValues();
        if (!values.isEmpty()) {
            CompoundTag properties = new CompoundTag();
            for (Map.Entry<Property<?>, Comparable<?>> entry : values.entrySet()) {
                properties.putString(entry.getKey().getName(), valueName(entry.getKey(), entry.getValue()));
            }
            tag.m_128365_("Properties", properties);
        }
        return tag;
    }

    /**
     * The state written by m_129202_. An unknown block gives air's default state; unknown or
     * invalid properties keep the block's default value.
     */
    public static BlockState m_247651_(HolderGetter<Block> blocks, CompoundTag tag) {
        if (!tag.m_128441_("Name")) {
            return Blocks.AIR.m_49966_();
        }
        Optional<Block> block = blocks.get(new ResourceLocation(tag.getString("Name")));
        if (block.isEmpty()) {
            return Blocks.AIR.m_49966_();
        }
        BlockState state = block.get().m_49966_();
        if (tag.m_128425_("Properties", 10)) {
            CompoundTag properties = tag.m_128469_("Properties");
            for (String key : properties.getAllKeys()) {
                Property<?> property = block.get().getStateDefinition().getProperty(key);
                if (property != null) {
                    state = withValue(state, property, properties.getString(key));
                }
            }
        }
        return state;
    }

    @SuppressWarnings("unchecked")
    private static <T extends Comparable<T>> String valueName(Property<T> property, Comparable<?> value) {
        return property.getName((T) value);
    }

    private static <T extends Comparable<T>> BlockState withValue(BlockState state, Property<T> property, String name) {
        Optional<T> value = property.getValue(name);
        // An unparsable value silently keeps the default here, while the game also logs a warning.
        return value.isPresent() ? state.m_61124_(property, value.get()) : state;
    }

    private NbtUtils() {
    }
}
