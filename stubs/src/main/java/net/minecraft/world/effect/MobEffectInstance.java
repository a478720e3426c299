// Stand-in for the host (Minecraft): an effect on an entity, with its duration and level.
package net.minecraft.world.effect;

public class MobEffectInstance {
    private final MobEffect effect;
    private final int duration;
    private final int amplifier;

    public MobEffectInstance(MobEffect effect, int duration, int amplifier, boolean ambient, boolean visible) {
        this.effect = effect;
        this.duration = duration;
        this.amplifier = amplifier;
    }

    public MobEffect getEffect() {
        return effect;
    }

    @Override
    public String toString() {
        return effect + " " + (amplifier + 1) + (duration == Integer.MAX_VALUE ? " (infinite)" : " (" + duration + " ticks)");
    }
}
