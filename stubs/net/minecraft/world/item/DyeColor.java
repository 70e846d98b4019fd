// Stand-in for Minecraft's DyeColor (stubs/, no part of the mod): the dye colours of the bundles.
package net.minecraft.world.item;

public enum DyeColor {
    GREEN, BLUE, PURPLE, YELLOW, RED, BLACK
}
