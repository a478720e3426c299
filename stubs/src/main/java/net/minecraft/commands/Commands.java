// Stand-in for the host (Minecraft): the server's command dispatcher, the few vanilla commands the
// console needs, and running a command as Forge does (CommandEvent first).
package net.minecraft.commands;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.ParseResults;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.builder.RequiredArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.logging.LogUtils;

import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.CommandEvent;
import net.minecraftforge.event.RegisterCommandsEvent;

import org.slf4j.Logger;

public class Commands {
    private static final Logger LOGGER = LogUtils.getLogger();

    private final CommandDispatcher<CommandSourceStack> dispatcher = new CommandDispatcher<>();

    /**
     * Registers the vanilla commands, then lets mods add theirs.
     */
    public Commands(MinecraftServer server) {
        registerVanilla(server);
        MinecraftForge.EVENT_BUS.post(new RegisterCommandsEvent(dispatcher));
    }

    public static LiteralArgumentBuilder<CommandSourceStack> m_82127_(String name) {
        return LiteralArgumentBuilder.literal(name);
    }

    public static <T> RequiredArgumentBuilder<CommandSourceStack, T> m_82129_(String name, ArgumentType<T> type) {
        return RequiredArgumentBuilder.argument(name, type);
    }

    /**
     * Parses the input, posts CommandEvent (cancelled: nothing runs), then runs it; a syntax error
     * goes back to the source as a failure.
     */
    public int performCommand(CommandSourceStack source, String input) {
        ParseResults<CommandSourceStack> parse = dispatcher.parse(input, source);
        // Only cancellation is read here; in Forge a listener can also swap the parse results or
        // supply an exception to throw instead.
        if (MinecraftForge.EVENT_BUS.post(new CommandEvent(parse))) {
            return 0;
        }
        try {
            return dispatcher.execute(parse);
        } catch (CommandSyntaxException e) {
            source.m_81352_(Component.m_237113_(e.getMessage()));
        } catch (RuntimeException e) {
            LOGGER.error("Command '{}' failed", input, e);
            source.m_81352_(Component.m_237113_("An unexpected error occurred trying to execute that command"));
        }
        return 0;
    }

    private void registerVanilla(MinecraftServer server) {
        // Grants level 4 to the name as typed, with no check that such a player exists;
        // Minecraft's /op takes game profiles and uses the server's configured op permission
        // level.
        dispatcher.register(m_82127_("op").requires(source -> source.m_6761_(3))
                .then(m_82129_("player", StringArgumentType.word()).executes(ctx -> {
                    String name = StringArgumentType.getString(ctx, "player");
                    server.m_6846_().op(name, 4);
                    return success(ctx, "Made " + name + " a server operator");
                })));
        dispatcher.register(m_82127_("deop").requires(source -> source.m_6761_(3))
                .then(m_82129_("player", StringArgumentType.word()).executes(ctx -> {
                    String name = StringArgumentType.getString(ctx, "player");
                    server.m_6846_().deop(name);
                    return success(ctx, "Made " + name + " no longer a server operator");
                })));
        // Coordinates are plain words parsed as doubles, so relative ~ forms fail, and the
        // optional dimension argument is extra, since Minecraft's /tp takes no dimension.
        dispatcher.register(m_82127_("tp").requires(source -> source.m_6761_(2))
                .then(m_82129_("player", EntityArgument.m_91466_())
                        .then(m_82129_("x", StringArgumentType.word())
                                .then(m_82129_("y", StringArgumentType.word())
                                        .then(m_82129_("z", StringArgumentType.word())
                                                .executes(ctx -> teleport(ctx, null))
                                                .then(m_82129_("dimension", StringArgumentType.word())
                                                        .executes(ctx -> teleport(ctx, StringArgumentType.getString(ctx, "dimension")))))))));
        // Needs a player target; Minecraft's /kill also accepts any entities and defaults to the
        // one who runs it.
        dispatcher.register(m_82127_("kill").requires(source -> source.m_6761_(2))
                .then(m_82129_("player", EntityArgument.m_91466_()).executes(ctx -> {
                    ServerPlayer player = EntityArgument.m_91474_(ctx, "player");
                    player.die();
                    return success(ctx, "Killed " + player.m_7755_().getString());
                })));
        // amount is a whole number here, while Minecraft's /damage takes a float and an optional
        // damage type.
        dispatcher.register(m_82127_("damage").requires(source -> source.m_6761_(2))
                .then(m_82129_("player", EntityArgument.m_91466_())
                        .then(m_82129_("amount", IntegerArgumentType.integer(0)).executes(ctx -> {
                            ServerPlayer player = EntityArgument.m_91474_(ctx, "player");
                            int amount = IntegerArgumentType.getInteger(ctx, "amount");
                            if (!player.hurt(amount)) {
                                ctx.getSource().m_81352_(Component.m_237113_(player.m_7755_().getString() + " cannot take damage"));
                                return 0;
                            }
                            return success(ctx, "Applied " + amount + " damage to " + player.m_7755_().getString());
                        }))));
        // The trailing damage argument is extra; Minecraft's /give takes only targets, item and
        // count.
        dispatcher.register(m_82127_("give").requires(source -> source.m_6761_(2))
                .then(m_82129_("player", EntityArgument.m_91466_())
                        .then(m_82129_("item", StringArgumentType.word())
                                .executes(ctx -> give(ctx, 1, 0))
                                .then(m_82129_("count", IntegerArgumentType.integer(1))
                                        .executes(ctx -> give(ctx, IntegerArgumentType.getInteger(ctx, "count"), 0))
                                        .then(m_82129_("damage", IntegerArgumentType.integer(0))
                                                .executes(ctx -> give(ctx, IntegerArgumentType.getInteger(ctx, "count"),
                                                        IntegerArgumentType.getInteger(ctx, "damage"))))))));
        // Coordinates must be absolute integers; Minecraft's /setblock also accepts relative and
        // local positions and an optional mode.
        dispatcher.register(m_82127_("setblock").requires(source -> source.m_6761_(2))
                .then(m_82129_("x", IntegerArgumentType.integer(Integer.MIN_VALUE))
                        .then(m_82129_("y", IntegerArgumentType.integer(Integer.MIN_VALUE))
                                .then(m_82129_("z", IntegerArgumentType.integer(Integer.MIN_VALUE))
                                        .then(m_82129_("block", StringArgumentType.word()).executes(ctx -> setBlock(ctx, server)))))));
        // Each alias needs exactly one player target; Minecraft's /msg accepts several targets.
        for (String name : new String[] {"msg", "tell", "w"}) {
            dispatcher.register(m_82127_(name)
                    .then(m_82129_("player", EntityArgument.m_91466_())
                            .then(m_82129_("message", StringArgumentType.greedyString()).executes(Commands::whisper))));
        }
        dispatcher.register(m_82127_("stop").requires(source -> source.m_6761_(4)).executes(ctx -> {
            success(ctx, "Stopping the server");
            server.stop();
            return 1;
        }));
    }

    private static int success(CommandContext<CommandSourceStack> ctx, String message) {
        ctx.getSource().m_288197_(() -> Component.m_237113_(message), true);
        return 1;
    }

    private static int teleport(CommandContext<CommandSourceStack> ctx, String dimension) throws CommandSyntaxException {
        ServerPlayer player = EntityArgument.m_91474_(ctx, "player");
        double x;
        double y;
        double z;
        try {
            x = Double.parseDouble(StringArgumentType.getString(ctx, "x"));
            y = Double.parseDouble(StringArgumentType.getString(ctx, "y"));
            z = Double.parseDouble(StringArgumentType.getString(ctx, "z"));
        } catch (NumberFormatException e) {
            throw new CommandSyntaxException("Invalid position: " + e.getMessage());
        }
        ServerLevel level = dimension == null ? player.m_284548_()
                : player.f_8924_.m_129880_(ResourceKey.m_135785_(Registries.f_256858_, new ResourceLocation(dimension)));
        if (level == null) {
            throw new CommandSyntaxException("Unknown dimension: " + dimension);
        }
        player.m_8999_(level, x, y, z, player.m_146908_(), player.m_146909_());
        return success(ctx, "Teleported " + player.m_7755_().getString() + " to " + x + ", " + y + ", " + z);
    }

    private static int give(CommandContext<CommandSourceStack> ctx, int count, int damage) throws CommandSyntaxException {
        ServerPlayer player = EntityArgument.m_91474_(ctx, "player");
        ItemStack stack = new ItemStack(StringArgumentType.getString(ctx, "item"), count);
        stack.m_41721_(damage);
        String name = stack.m_41611_().getString();
        if (!player.m_150109_().add(stack)) {
            ctx.getSource().m_81352_(Component.m_237113_(player.m_7755_().getString() + "'s inventory is full"));
        }
        return success(ctx, "Gave " + (count - stack.m_41613_()) + " " + name + " to " + player.m_7755_().getString());
    }

    private static int setBlock(CommandContext<CommandSourceStack> ctx, MinecraftServer server) throws CommandSyntaxException {
        String id = StringArgumentType.getString(ctx, "block");
        Block block = Blocks.byId(id);
        if (block == null) {
            throw new CommandSyntaxException("Unknown block type '" + id + "'");
        }
        BlockPos pos = new BlockPos(IntegerArgumentType.getInteger(ctx, "x"), IntegerArgumentType.getInteger(ctx, "y"),
                IntegerArgumentType.getInteger(ctx, "z"));
        ServerLevel level = ctx.getSource().m_81373_() instanceof ServerPlayer player ? player.m_284548_() : server.m_129783_();
        level.setBlock(pos, block.defaultBlockState());
        return success(ctx, "Changed the block at " + pos.m_123341_() + ", " + pos.m_123342_() + ", " + pos.m_123343_());
    }

    private static int whisper(CommandContext<CommandSourceStack> ctx) throws CommandSyntaxException {
        ServerPlayer target = EntityArgument.m_91474_(ctx, "player");
        String message = StringArgumentType.getString(ctx, "message");
        String sender = ctx.getSource().m_81373_() != null ? ctx.getSource().m_81373_().m_7755_().getString() : "Server";
        target.m_213846_(Component.m_237113_(sender + " whispers to you: " + message));
        return success(ctx, "You whisper to " + target.m_7755_().getString() + ": " + message);
    }
}
