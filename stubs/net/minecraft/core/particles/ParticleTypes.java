// Stand-in for Minecraft's ParticleTypes (stubs/, no part of the mod).
package net.minecraft.core.particles;

public final class ParticleTypes {
    public static final ParticleOptions HAPPY_VILLAGER = new ParticleOptions();
    public static final ParticleOptions ENCHANT = new ParticleOptions();
    public static final ParticleOptions PORTAL = new ParticleOptions();
    public static final ParticleOptions FIREWORK = new ParticleOptions();
    public static final ParticleOptions WITCH = new ParticleOptions();
}
