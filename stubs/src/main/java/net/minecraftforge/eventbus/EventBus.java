/* The stand-in of Forge's event bus implementation, for building and running this mod here. */
package net.minecraftforge.eventbus;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

import net.jodah.typetools.TypeResolver;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public class EventBus implements IEventBus {
    private record Listener(Class<?> eventType, Consumer<Event> handler) {
    }

    private final List<Listener> listeners = new CopyOnWriteArrayList<>();

    @Override
    @SuppressWarnings("unchecked")
    public <T extends Event> void addListener(Consumer<T> consumer) {
        Class<?> type = TypeResolver.resolveRawArguments(Consumer.class, consumer.getClass())[0];
        if (type == TypeResolver.Unknown.class || !Event.class.isAssignableFrom(type)) {
            throw new IllegalArgumentException("Cannot resolve the event type of listener " + consumer);
        }
        listeners.add(new Listener(type, e -> ((Consumer<Event>) consumer).accept(e)));
    }

    @Override
    public void register(Object target) {
        boolean statics = target instanceof Class<?>;
        Class<?> cls = statics ? (Class<?>) target : target.getClass();
        Object receiver = statics ? null : target;
        int found = 0;
        for (Method m : cls.getDeclaredMethods()) {
            if (!m.isAnnotationPresent(SubscribeEvent.class) || Modifier.isStatic(m.getModifiers()) != statics) {
                continue;
            }
            Class<?>[] params = m.getParameterTypes();
            if (params.length != 1 || !Event.class.isAssignableFrom(params[0])) {
                throw new IllegalArgumentException("@SubscribeEvent method " + m
                        + " must take exactly one Event parameter");
            }
            m.setAccessible(true);
            listeners.add(new Listener(params[0], e -> invoke(m, receiver, e)));
            found++;
        }
        if (found == 0) {
            throw new IllegalArgumentException((statics ? "Class " : "Object ") + target
                    + " has no " + (statics ? "static " : "") + "@SubscribeEvent methods");
        }
    }

    private static void invoke(Method m, Object receiver, Event event) {
        try {
            m.invoke(receiver, event);
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            if (cause instanceof RuntimeException re) throw re;
            if (cause instanceof Error err) throw err;
            throw new RuntimeException(cause);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public boolean post(Event event) {
        // Listeners run in the order they were added, with no priorities, and delivery stops at
        // the first cancellation, unlike Forge, which orders listeners by EventPriority and still
        // calls those marked to receive cancelled events.
        for (Listener l : listeners) {
            if (event.isCanceled()) {
                break;
            }
            if (l.eventType().isInstance(event)) {
                l.handler().accept(event);
            }
        }
        return event.isCanceled();
    }
}
