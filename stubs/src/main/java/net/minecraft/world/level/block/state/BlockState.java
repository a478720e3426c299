// Stand-in for the host (Minecraft): the state of a block in the world.
package net.minecraft.world.level.block.state;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

public class BlockState {
    private final Block block;
    private final boolean solid;

    public BlockState(Block block, boolean solid) {
        this.block = block;
        this.solid = solid;
    }

    public boolean m_60795_() {
        return block == Blocks.AIR;
    }

    public boolean m_280296_() {
        return solid;
    }

    public boolean m_60713_(Block other) {
        return block == other;
    }
}
