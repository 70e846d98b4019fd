// Stand-in for Minecraft's InteractionHand (stubs/, no part of the mod).
package net.minecraft.world;

public enum InteractionHand {
    MAIN_HAND, OFF_HAND
}
