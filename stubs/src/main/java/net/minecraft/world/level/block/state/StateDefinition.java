/* The stand-in of Minecraft's StateDefinition (every state of one owner, one per combination of property values), for building and running this mod here. */
package net.minecraft.world.level.block.state;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.world.level.block.state.properties.Property;

import org.jetbrains.annotations.Nullable;

public class StateDefinition<O, S> {
    /** Builds one state of the owner from its property values. */
    public interface Factory<O, S> {
        S create(O owner, Map<Property<?>, Comparable<?>> values, StateDefinition<O, S> definition);
    }

    private final List<Property<?>> properties;
    private final List<S> states = new ArrayList<>();
    private final Map<Map<Property<?>, Comparable<?>>, S> statesByValues = new HashMap<>();

    private StateDefinition(O owner, List<Property<?>> properties, Factory<O, S> factory) {
        this.properties = List.copyOf(properties);
        // Every combination of values; the first property changes slowest.
        List<Map<Property<?>, Comparable<?>>> combinations = new ArrayList<>();
        combinations.add(new LinkedHashMap<>());
        for (Property<?> property : this.properties) {
            List<Map<Property<?>, Comparable<?>>> next = new ArrayList<>();
            for (Map<Property<?>, Comparable<?>> partial : combinations) {
                for (Comparable<?> value : property.getPossibleValues()) {
                    Map<Property<?>, Comparable<?>> values = new LinkedHashMap<>(partial);
                    values.put(property, value);
                    next.add(values);
                }
            }
            combinations = next;
        }
        for (Map<Property<?>, Comparable<?>> values : combinations) {
            Map<Property<?>, Comparable<?>> fixed = Collections.unmodifiableMap(values);
            S state = factory.create(owner, fixed, this);
            states.add(state);
            statesByValues.put(fixed, state);
        }
    }

    /** The first state: every property at its first value. */
    public S m_61090_() {
        return states.get(0);
    }

    public List<S> getPossibleStates() {
        return states;
    }

    @Nullable
    public Property<?> getProperty(String name) {
        for (Property<?> property : properties) {
            if (property.getName().equals(name)) {
                return property;
            }
        }
        return null;
    }

    /** The state with exactly these values, or null when some value is not allowed. */
    @Nullable
    S getState(Map<Property<?>, Comparable<?>> values) {
        return statesByValues.get(values);
    }

    public static class Builder<O, S> {
        private final O owner;
        private final Map<String, Property<?>> properties = new HashMap<>();

        public Builder(O owner) {
            this.owner = owner;
        }

        public Builder<O, S> m_61104_(Property<?>... toAdd) {
            for (Property<?> property : toAdd) {
                if (properties.containsKey(property.getName())) {
                    throw new IllegalArgumentException(owner + " has more than one property named " + property.getName());
                }
                properties.put(property.getName(), property);
            }
            return this;
        }

        /** Properties are ordered by name, so the state order does not depend on the order of add calls. */
        public StateDefinition<O, S> create(Factory<O, S> factory) {
            List<Property<?>> sorted = new ArrayList<>(properties.values());
            sorted.sort(Comparator.comparing(Property::getName));
            return new StateDefinition<>(owner, sorted, factory);
        }
    }
}
