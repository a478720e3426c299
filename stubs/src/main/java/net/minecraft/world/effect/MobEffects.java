// Stand-in for the host (Minecraft): the status effects the mod gives and takes.
package net.minecraft.world.effect;

public class MobEffects {
    public static final MobEffect f_19609_ = new MobEffect("invisibility");
    public static final MobEffect f_19611_ = new MobEffect("night_vision");
    public static final MobEffect f_19619_ = new MobEffect("glowing");
}
