// Stand-in for the host (Minecraft): a kind of block, with its one block state.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockState;

public class Block {
    private final String id;
    private final BlockState state;

    public Block(String id, boolean solid) {
        this.id = id;
        this.state = new BlockState(this, solid);
    }

    public String getId() {
        return id;
    }

    public BlockState defaultBlockState() {
        return state;
    }
}
