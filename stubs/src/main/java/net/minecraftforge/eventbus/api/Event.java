/* The stand-in of Forge's event base class, for building and running this mod here. */
package net.minecraftforge.eventbus.api;

public class Event {
    private boolean canceled;

    /** True when this class or one of its superclasses carries @Cancelable. */
    public boolean isCancelable() {
        for (Class<?> c = getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            if (c.isAnnotationPresent(Cancelable.class)) {
                return true;
            }
        }
        return false;
    }

    public boolean isCanceled() {
        return canceled;
    }

    public void setCanceled(boolean cancel) {
        if (!isCancelable()) {
            throw new UnsupportedOperationException(
                    "Attempted to call setCanceled on a non-cancelable event of type " + getClass().getName());
        }
        canceled = cancel;
    }
}
