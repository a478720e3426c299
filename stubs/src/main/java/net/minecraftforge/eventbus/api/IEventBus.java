// Stand-in for the host (Forge event bus): what the mod sees of an event bus.
package net.minecraftforge.eventbus.api;

import java.util.function.Consumer;

public interface IEventBus {
    /**
     * An instance registers its @SubscribeEvent instance methods, a Class its static ones.
     */
    void register(Object target);

    /**
     * The consumer receives events of its parameter type and its subtypes.
     */
    <T extends Event> void addListener(Consumer<T> consumer);

    /**
     * Returns whether the event was cancelled.
     */
    boolean post(Event event);
}
