// Stand-in for the host (Minecraft): anything in a level, with a position, rotation and flags.
package net.minecraft.world.entity;

import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientboundAddEntityPacket;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/**
 * Holds position and rotation in plain fields, with no bounding box, motion, chunk or tick logic
 * as Minecraft's entity has.
 */
public abstract class Entity {
    private static final AtomicInteger NEXT_ID = new AtomicInteger(1);
    private static final int DATA_SHARED_FLAGS = 0;
    private static final int DATA_NO_GRAVITY = 5;
    private static final byte FLAG_INVISIBLE = 0x20;

    private final int id = NEXT_ID.getAndIncrement();
    private final UUID uuid;
    protected Level level;
    private double x;
    private double y;
    private double z;
    private float yRot;
    private float xRot;
    private boolean invulnerable;
    private final SynchedEntityData entityData = new SynchedEntityData();
    public boolean f_19794_;
    public int f_19797_;

    protected Entity(UUID uuid, Level level) {
        this.uuid = uuid;
        this.level = level;
        entityData.define(DATA_SHARED_FLAGS, (byte) 0);
        entityData.define(DATA_NO_GRAVITY, false);
    }

    public UUID m_20148_() {
        return uuid;
    }

    public int m_19879_() {
        return id;
    }

    public abstract Component m_7755_();

    public Vec3 m_20182_() {
        return new Vec3(x, y, z);
    }

    public BlockPos m_20183_() {
        return BlockPos.containing(x, y, z);
    }

    public double m_20185_() {
        return x;
    }

    public double m_20186_() {
        return y;
    }

    public double m_20189_() {
        return z;
    }

    public float m_146908_() {
        return yRot;
    }

    public float m_146909_() {
        return xRot;
    }

    protected void moveTo(double x, double y, double z, float yRot, float xRot) {
        this.x = x;
        this.y = y;
        this.z = z;
        this.yRot = yRot;
        this.xRot = xRot;
    }

    public void m_6021_(double x, double y, double z) {
        moveTo(x, y, z, yRot, xRot);
    }

    public Level m_9236_() {
        return level;
    }

    public MinecraftServer m_20194_() {
        return level instanceof ServerLevel serverLevel ? serverLevel.m_7654_() : null;
    }

    public boolean m_20310_(int level) {
        return false;
    }

    public float m_20270_(Entity other) {
        return (float) m_20182_().m_82554_(other.m_20182_());
    }

    public void m_20242_(boolean noGravity) {
        entityData.set(DATA_NO_GRAVITY, noGravity);
    }

    public void m_6842_(boolean invisible) {
        byte flags = (byte) entityData.get(DATA_SHARED_FLAGS);
        entityData.set(DATA_SHARED_FLAGS, (byte) (invisible ? flags | FLAG_INVISIBLE : flags & ~FLAG_INVISIBLE));
    }

    public boolean isInvisible() {
        return ((byte) entityData.get(DATA_SHARED_FLAGS) & FLAG_INVISIBLE) != 0;
    }

    public SynchedEntityData m_20088_() {
        return entityData;
    }

    public void m_20331_(boolean invulnerable) {
        this.invulnerable = invulnerable;
    }

    public boolean m_20147_() {
        return invulnerable;
    }

    /**
     * The packet that makes a client see this entity.
     */
    public Packet m_5654_() {
        return new ClientboundAddEntityPacket(this);
    }

    public boolean m_6084_() {
        // Always true here; Minecraft's entity counts as alive until it is removed.
        return true;
    }
}
