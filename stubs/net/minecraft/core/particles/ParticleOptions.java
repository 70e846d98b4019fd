// Stand-in for Minecraft's ParticleOptions (stubs/, no part of the mod): a particle kind; nothing is drawn here.
package net.minecraft.core.particles;

public final class ParticleOptions {
}
