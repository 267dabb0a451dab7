/* The stand-in of Forge's event bus interface, for building and running this mod here. */
package net.minecraftforge.eventbus.api;

import java.util.function.Consumer;

public interface IEventBus {
    /** Adds a listener; the event type is the consumer's type argument. */
    <T extends Event> void addListener(Consumer<T> consumer);

    /**
     * A Class registers its static @SubscribeEvent methods; any other object registers its
     * instance @SubscribeEvent methods.
     */
    void register(Object target);

    /** Delivers the event to every matching listener; returns true if it ended up cancelled. */
    boolean post(Event event);
}
