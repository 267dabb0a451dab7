/* The stand-in of Forge's InputEvent, for building and running this mod here. */
package net.minecraftforge.client.event;

import net.minecraft.client.KeyMapping;
import net.minecraft.world.InteractionHand;
import net.minecraftforge.eventbus.api.Cancelable;
import net.minecraftforge.eventbus.api.Event;

public abstract class InputEvent extends Event {
    /** Fired when the attack (button 0), use (1) or pick-block (2) key mapping triggers. */
    @Cancelable
    public static class InteractionKeyMappingTriggered extends InputEvent {
        private final int button;

        public InteractionKeyMappingTriggered(int button, KeyMapping keyMapping, InteractionHand hand) {
            this.button = button;
        }

        public boolean isAttack() {
            return button == 0;
        }

        public boolean isUseItem() {
            return button == 1;
        }

        public boolean isPickBlock() {
            return button == 2;
        }

        /** The stand-in host swings no hand, so this changes nothing. */
        public void setSwingHand(boolean swingHand) {
        }
    }

    @Cancelable
    public static class MouseScrollingEvent extends InputEvent {
        private final double scrollDelta;

        public MouseScrollingEvent(double scrollDelta) {
            this.scrollDelta = scrollDelta;
        }

        public double getScrollDelta() {
            return scrollDelta;
        }
    }
}
