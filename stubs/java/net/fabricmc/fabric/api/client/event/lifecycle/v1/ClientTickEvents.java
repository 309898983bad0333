package net.fabricmc.fabric.api.client.event.lifecycle.v1;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.class_310;

/** Stand-in for Fabric API's ClientTickEvents: the event fired at the end of each client tick. */
public class ClientTickEvents {
    /**
     * There is no START_CLIENT_TICK here, unlike Fabric API.
     */
    public static final Event<EndTick> END_CLIENT_TICK = new Event<>(listeners -> client ->
            listeners.forEach(listener -> listener.onEndTick(client)));

    public interface EndTick {
        void onEndTick(class_310 client);
    }
}
