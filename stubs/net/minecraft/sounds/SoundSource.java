// Stand-in for Minecraft's SoundSource (stubs/, no part of the mod).
package net.minecraft.sounds;

public enum SoundSource {
    PLAYERS
}
