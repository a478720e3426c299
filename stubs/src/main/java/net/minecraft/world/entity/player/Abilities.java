// Stand-in for the host (Minecraft): a player's flight and speeds.
package net.minecraft.world.entity.player;

/**
 * Unlike Minecraft's, there are no invulnerable, instabuild or mayBuild flags here.
 */
public class Abilities {
    public boolean f_35936_;
    public boolean f_35935_;
    private float walkingSpeed = 0.1F;
    private float flyingSpeed = 0.05F;

    public void m_35948_(float speed) {
        walkingSpeed = speed;
    }

    public void m_35943_(float speed) {
        flyingSpeed = speed;
    }

    public float getWalkingSpeed() {
        return walkingSpeed;
    }

    public float getFlyingSpeed() {
        return flyingSpeed;
    }

    @Override
    public String toString() {
        return "mayfly " + f_35936_ + ", flying " + f_35935_ + ", walk " + walkingSpeed + ", fly " + flyingSpeed;
    }
}
