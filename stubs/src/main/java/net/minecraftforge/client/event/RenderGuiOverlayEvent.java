/* The stand-in of Forge's RenderGuiOverlayEvent, for building and running this mod here. */
package net.minecraftforge.client.event;

import net.minecraftforge.client.gui.overlay.NamedGuiOverlay;
import net.minecraftforge.eventbus.api.Cancelable;
import net.minecraftforge.eventbus.api.Event;

public abstract class RenderGuiOverlayEvent extends Event {
    private final NamedGuiOverlay overlay;

    protected RenderGuiOverlayEvent(NamedGuiOverlay overlay) {
        this.overlay = overlay;
    }

    public NamedGuiOverlay getOverlay() {
        return overlay;
    }

    /** Fired before an overlay draws; cancelling skips that overlay. */
    @Cancelable
    public static class Pre extends RenderGuiOverlayEvent {
        public Pre(NamedGuiOverlay overlay) {
            super(overlay);
        }
    }
}
