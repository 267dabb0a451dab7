/*
 * The stand-in of Forge's RegisterGuiOverlaysEvent, for building and running this mod here. It keeps
 * the overlay order (vanilla ids first) and the overlays registered into it under the mod's
 * namespace.
 */
package net.minecraftforge.client.event;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.client.gui.overlay.IGuiOverlay;
import net.minecraftforge.client.gui.overlay.NamedGuiOverlay;
import net.minecraftforge.client.gui.overlay.VanillaGuiOverlay;
import net.minecraftforge.eventbus.api.Event;

public class RegisterGuiOverlaysEvent extends Event {
    private final String namespace;
    private final List<ResourceLocation> order = new ArrayList<>();
    private final Map<ResourceLocation, IGuiOverlay> overlays = new HashMap<>();

    /** namespace: the id namespace of the mod receiving the event. */
    public RegisterGuiOverlaysEvent(String namespace) {
        this.namespace = namespace;
        for (VanillaGuiOverlay vanilla : VanillaGuiOverlay.values()) {
            order.add(vanilla.id());
        }
    }

    /** Registers overlay under namespace:id, drawn right after (above) the overlay named other. */
    public void registerAbove(ResourceLocation other, String id, IGuiOverlay overlay) {
        ResourceLocation key = new ResourceLocation(namespace, id);
        if (order.contains(key)) {
            throw new IllegalStateException("Overlay already registered: " + key);
        }
        int index = order.indexOf(other);
        if (index < 0) {
            throw new IllegalArgumentException("No overlay " + other + " to register " + key + " above");
        }
        order.add(index + 1, key);
        overlays.put(key, overlay);
    }

    /** The overlays registered through this event, bottom to top. */
    public List<NamedGuiOverlay> getRegisteredOverlays() {
        List<NamedGuiOverlay> result = new ArrayList<>();
        for (ResourceLocation id : order) {
            IGuiOverlay overlay = overlays.get(id);
            if (overlay != null) {
                result.add(new NamedGuiOverlay(id, overlay));
            }
        }
        return result;
    }

    /** All overlay ids, vanilla included, bottom to top. */
    public List<ResourceLocation> getOrder() {
        return List.copyOf(order);
    }
}
