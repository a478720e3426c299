// Stand-in for the host (Minecraft): the kinds of column height a level answers.
package net.minecraft.world.level.levelgen;

public class Heightmap {
    public enum Types {
        /**
         * The first height above the highest block that is not air.
         */
        WORLD_SURFACE
    }
}
