// Stand-in for Minecraft's SoundEvent (stubs/, no part of the mod): a sound; nothing is played here.
package net.minecraft.sounds;

public final class SoundEvent {
}
