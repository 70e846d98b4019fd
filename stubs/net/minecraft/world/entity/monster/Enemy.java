// Stand-in for Minecraft's Enemy (stubs/, no part of the mod): marks a hostile mob.
package net.minecraft.world.entity.monster;

public interface Enemy {
}
