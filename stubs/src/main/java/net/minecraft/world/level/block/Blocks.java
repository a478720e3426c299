// Stand-in for the host (Minecraft): the blocks that the flat world and setblock use.
package net.minecraft.world.level.block;

import java.util.LinkedHashMap;
import java.util.Map;

public class Blocks {
    private static final Map<String, Block> BY_ID = new LinkedHashMap<>();

    public static final Block AIR = register("air", false);
    public static final Block STONE = register("stone", true);
    public static final Block GRASS_BLOCK = register("grass_block", true);
    public static final Block f_49990_ = register("water", false);
    public static final Block f_49991_ = register("lava", false);

    private static Block register(String id, boolean solid) {
        Block block = new Block(id, solid);
        BY_ID.put(id, block);
        return block;
    }

    /**
     * Accepts "stone" or "minecraft:stone"; null for an unknown block.
     */
    public static Block byId(String id) {
        return BY_ID.get(id.startsWith("minecraft:") ? id.substring("minecraft:".length()) : id);
    }
}
