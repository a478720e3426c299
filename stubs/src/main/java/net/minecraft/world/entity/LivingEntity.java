// Stand-in for the host (Minecraft): an entity with health, effects and equipment.
package net.minecraft.world.entity;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingDeathEvent;

public abstract class LivingEntity extends Entity {
    private static final float MAX_HEALTH = 20.0F;

    private float health = MAX_HEALTH;
    private final Map<MobEffect, MobEffectInstance> effects = new LinkedHashMap<>();

    protected LivingEntity(UUID uuid, Level level) {
        super(uuid, level);
    }

    public boolean m_7292_(MobEffectInstance effect) {
        // Unlike Minecraft, which merges with an existing effect of the same kind and can refuse
        // one, this replaces it and always returns true.
        effects.put(effect.getEffect(), effect);
        return true;
    }

    public boolean m_21195_(MobEffect effect) {
        return effects.remove(effect) != null;
    }

    public Collection<MobEffectInstance> getActiveEffects() {
        return effects.values();
    }

    public abstract ItemStack m_6844_(EquipmentSlot slot);

    public abstract void m_8061_(EquipmentSlot slot, ItemStack stack);

    public ItemStack m_21205_() {
        return m_6844_(EquipmentSlot.MAINHAND);
    }

    public void m_21008_(InteractionHand hand, ItemStack stack) {
        m_8061_(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND, stack);
    }

    public float m_21223_() {
        return health;
    }

    /**
     * Fixed in this stub; Minecraft reads it from the max health attribute.
     */
    public float m_21233_() {
        return MAX_HEALTH;
    }

    public void m_21153_(float health) {
        this.health = Math.max(0.0F, Math.min(health, m_21233_()));
    }

    @Override
    public boolean m_6084_() {
        return health > 0.0F;
    }

    /**
     * Takes health unless invulnerable; at zero health the entity dies. Returns whether it was hurt.
     */
    public boolean hurt(float amount) {
        if (m_20147_() || !m_6084_()) {
            return false;
        }
        m_21153_(health - amount);
        if (!m_6084_()) {
            die();
        }
        return true;
    }

    /**
     * Posts the death; a cancelled death leaves the entity alive at one health.
     */
    public void die() {
        m_21153_(0.0F);
        if (MinecraftForge.EVENT_BUS.post(new LivingDeathEvent(this))) {
            m_21153_(1.0F);
        }
    }
}
