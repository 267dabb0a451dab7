/* The stand-in of Minecraft's block-state Property (a name and its possible values), for building and running this mod here. */
package net.minecraft.world.level.block.state.properties;

import java.util.Collection;
import java.util.List;
import java.util.Optional;

public abstract class Property<T extends Comparable<T>> {
    private final String name;
    private final List<T> values;

    protected Property(String name, List<T> values) {
        this.name = name;
        this.values = List.copyOf(values);
    }

    public String getName() {
        return name;
    }

    /** In declaration order; the first one belongs to the block's first state. */
    public Collection<T> getPossibleValues() {
        return values;
    }

    /** The value as written in NBT, e.g. "south". */
    public abstract String getName(T value);

    /** Parses a value written by getName(T); empty when it is not one of the possible values. */
    public Optional<T> getValue(String name) {
        for (T value : values) {
            if (getName(value).equals(name)) {
                return Optional.of(value);
            }
        }
        return Optional.empty();
    }

    @Override
    public String toString() {
        return "Property{" + name + "=" + values + "}";
    }
}
