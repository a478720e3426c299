package com.bravorix.events;

import com.bravorix.util.RTPManager;
import com.bravorix.util.TeleportWarmupManager;

import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Ticks the teleport warmup and RTP managers at the end of each server tick
 */
@Mod.EventBusSubscriber
public class TeleportWarmupEventHandler {

    @SubscribeEvent
    public static void onServerTick(TickEvent.ServerTickEvent event) {
        // Server tick events fire in both a START and an END phase, so this filter advances the
        // managers once per tick.
        if (event.phase != TickEvent.Phase.END) {
            return;
        }

        // Warmups are ticked before RTP on every tick.
        TeleportWarmupManager.tick();
        RTPManager.tick();
    }
}
