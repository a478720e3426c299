// Stand-in for the host (Minecraft): a connected player: teleports, messages, game mode and menus.
package net.minecraft.server.level;

import com.mojang.authlib.GameProfile;

import java.util.OptionalInt;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ClientboundPlayerAbilitiesPacket;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.level.GameType;

/**
 * A player whose client output is written to its connection as text lines; teleports, menus and
 * game-mode changes here send few of the packets and fire few of the events that Minecraft's
 * player does.
 */
public class ServerPlayer extends Player {
    public ServerGamePacketListenerImpl f_8906_;
    public final MinecraftServer f_8924_;
    public final ServerPlayerGameMode f_8941_ = new ServerPlayerGameMode();
    private final String name;
    private int containerCounter;
    private String menuTitle = "";

    /**
     * A new player stands at the level's spawn.
     */
    public ServerPlayer(MinecraftServer server, ServerLevel level, GameProfile profile) {
        super(profile.getId(), level);
        this.f_8924_ = server;
        this.name = profile.getName();
        BlockPos spawn = level.m_220360_();
        moveTo(spawn.m_123341_() + 0.5, spawn.m_123342_(), spawn.m_123343_() + 0.5, 0.0F, 0.0F);
    }

    @Override
    public Component m_7755_() {
        return Component.m_237113_(name);
    }

    @Override
    public boolean m_20310_(int level) {
        return f_8924_.m_6846_().getOpLevel(this) >= level;
    }

    public ServerLevel m_284548_() {
        return (ServerLevel) level;
    }

    public void m_8999_(ServerLevel level, double x, double y, double z, float yRot, float xRot) {
        this.level = level;
        moveTo(x, y, z, yRot, xRot);
        f_8906_.show(String.format("(moved) %.1f %.1f %.1f in %s", x, y, z, level.m_46472_().m_135782_()));
    }

    @Override
    public void m_6021_(double x, double y, double z) {
        m_8999_(m_284548_(), x, y, z, m_146908_(), m_146909_());
    }

    public void m_213846_(Component message) {
        f_8906_.show(message.getString());
    }

    /**
     * Returns false when the player already was in that mode.
     */
    public boolean m_143403_(GameType gameType) {
        if (gameType == f_8941_.m_9290_()) {
            return false;
        }
        f_8941_.setGameModeForPlayer(gameType);
        gameType.updatePlayerAbilities(m_150110_());
        m_6885_();
        return true;
    }

    @Override
    public void m_6885_() {
        f_8906_.m_9829_(new ClientboundPlayerAbilitiesPacket(m_150110_()));
    }

    /**
     * Closes the open menu, if any, and opens the provider's menu over this player's inventory.
     */
    public OptionalInt m_5893_(MenuProvider provider) {
        if (containerMenu != f_36095_) {
            closeContainer();
        }
        containerCounter = containerCounter % 100 + 1;
        AbstractContainerMenu menu = provider.createMenu(containerCounter, m_150109_(), this);
        menu.viewer = this;
        containerMenu = menu;
        menuTitle = provider.getDisplayName().getString();
        f_8906_.show("(menu) opened " + menuTitle);
        return OptionalInt.of(containerCounter);
    }

    public void closeContainer() {
        containerMenu.m_6877_(this);
        containerMenu = f_36095_;
        f_8906_.show("(menu) closed " + menuTitle);
    }

    public String getMenuTitle() {
        return menuTitle;
    }

    public CommandSourceStack createCommandSourceStack() {
        return new CommandSourceStack(this::m_213846_, this, f_8924_, f_8924_.m_6846_().getOpLevel(this));
    }

    /**
     * After the death is posted, everyone is told and the player respawns at the world spawn.
     */
    @Override
    public void die() {
        // Unlike Minecraft, where a dead player stays dead until the client asks to respawn, this
        // stub at once restores full health and food and moves the player to the overworld spawn,
        // and it broadcasts a plain "<name> died" instead of the game's death message.
        super.die();
        if (!m_6084_()) {
            f_8924_.m_6846_().broadcastSystemMessage(Component.m_237113_(name + " died"));
            m_21153_(m_21233_());
            m_36324_().m_38705_(20);
            ServerLevel overworld = f_8924_.m_129783_();
            BlockPos spawn = overworld.m_220360_();
            m_8999_(overworld, spawn.m_123341_() + 0.5, spawn.m_123342_(), spawn.m_123343_() + 0.5, m_146908_(), m_146909_());
        }
    }
}
