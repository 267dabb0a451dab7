/* The stand-in of Forge's RegisterKeyMappingsEvent, for building and running this mod here. */
package net.minecraftforge.client.event;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.client.KeyMapping;
import net.minecraftforge.eventbus.api.Event;

public class RegisterKeyMappingsEvent extends Event {
    private final List<KeyMapping> keyMappings = new ArrayList<>();

    public void register(KeyMapping keyMapping) {
        keyMappings.add(keyMapping);
    }

    public List<KeyMapping> getKeyMappings() {
        return Collections.unmodifiableList(keyMappings);
    }
}
