// Stand-in for the host (Minecraft): the type of a registry, used only to key dimension lookups.
package net.minecraft.core;

public interface Registry<T> {
}
