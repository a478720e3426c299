// Stand-in for the host (Forge): posted when the server begins to stop, before players are logged out.
package net.minecraftforge.event.server;

import net.minecraftforge.eventbus.api.Event;

public class ServerStoppingEvent extends Event {
}
