// Stand-in for the host (Minecraft): a player's current game mode on the server.
package net.minecraft.server.level;

import net.minecraft.world.level.GameType;

public class ServerPlayerGameMode {
    private GameType gameType = GameType.SURVIVAL;

    public GameType m_9290_() {
        return gameType;
    }

    void setGameModeForPlayer(GameType gameType) {
        this.gameType = gameType;
    }
}
