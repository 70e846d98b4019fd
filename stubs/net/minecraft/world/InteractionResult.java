// Stand-in for Minecraft's InteractionResult (stubs/, no part of the mod).
package net.minecraft.world;

public enum InteractionResult {
    PASS, SUCCESS
}
