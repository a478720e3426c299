// Stand-in for the host (Minecraft): a flat level: stone up to y 62, grass at 63, air above, with
// blocks placed by setblock on top of that.
package net.minecraft.server.level;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;

public class ServerLevel extends Level {
    private static final int MIN_Y = -64;
    private static final int MAX_BUILD_HEIGHT = 320;
    private static final int GROUND_Y = 63;

    private final MinecraftServer server;
    private final Map<BlockPos, BlockState> placed = new HashMap<>();

    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension) {
        super(dimension);
        this.server = server;
    }

    public MinecraftServer m_7654_() {
        return server;
    }

    public BlockPos m_220360_() {
        return new BlockPos(0, GROUND_Y + 1, 0);
    }

    @Override
    public BlockState m_8055_(BlockPos pos) {
        BlockState state = placed.get(pos);
        if (state != null) {
            return state;
        }
        int y = pos.m_123342_();
        if (y < MIN_Y || y > GROUND_Y) {
            return Blocks.AIR.defaultBlockState();
        }
        return (y == GROUND_Y ? Blocks.GRASS_BLOCK : Blocks.STONE).defaultBlockState();
    }

    public void setBlock(BlockPos pos, BlockState state) {
        placed.put(pos, state);
    }

    /**
     * WORLD_SURFACE: one above the highest block that is not air, or the bottom of the world.
     */
    public int m_6924_(Heightmap.Types type, int x, int z) {
        for (int y = MAX_BUILD_HEIGHT - 1; y >= MIN_Y; y--) {
            if (!m_8055_(new BlockPos(x, y, z)).m_60795_()) {
                return y + 1;
            }
        }
        return MIN_Y;
    }

    public int m_151558_() {
        return MAX_BUILD_HEIGHT;
    }
}
