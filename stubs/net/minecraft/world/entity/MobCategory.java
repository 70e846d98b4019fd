// Stand-in for Minecraft's MobCategory (stubs/, no part of the mod).
package net.minecraft.world.entity;

public enum MobCategory {
    MONSTER, CREATURE, MISC
}
