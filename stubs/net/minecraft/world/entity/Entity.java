// Stand-in for Minecraft's Entity (stubs/, no part of the mod): a thing with a place in a level; no physics or rendering here.
package net.minecraft.world.entity;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public abstract class Entity {
    private final EntityType<?> type;
    private final Level level;
    private final UUID uuid = UUID.randomUUID();
    private double x;
    private double y;
    private double z;
    private boolean removed;

    protected Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
    }

    public EntityType<?> getType() {
        return type;
    }

    public Level level() {
        return level;
    }

    public UUID getUUID() {
        return uuid;
    }

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }

    public double getZ() {
        return z;
    }

    public void setPos(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public Vec3 position() {
        return new Vec3(x, y, z);
    }

    public BlockPos blockPosition() {
        return new BlockPos((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z));
    }

    /** Every entity here looks due south. */
    public Vec3 getLookAngle() {
        return new Vec3(0, 0, 1);
    }

    public boolean isRemoved() {
        return removed;
    }

    public void discard() {
        // Only marks the entity as removed here; in Minecraft the level also takes the entity out.
        removed = true;
    }

    /**
     * Ignores its argument here; in Minecraft this turns off the entity's gravity.
     */
    public void setNoGravity(boolean noGravity) {
    }

    /**
     * Ignores its argument here; in Minecraft this gives the entity a glowing outline.
     */
    public void setGlowingTag(boolean glowing) {
    }
}
