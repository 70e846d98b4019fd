// Stand-in for Minecraft's ChatFormatting (stubs/, no part of the mod): chat colours and styles.
package net.minecraft;

public enum ChatFormatting {
    WHITE, GREEN, BLUE, DARK_PURPLE, GOLD, RED, DARK_GRAY, GRAY, LIGHT_PURPLE, YELLOW, BOLD
}
