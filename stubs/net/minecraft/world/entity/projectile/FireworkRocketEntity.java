// Stand-in for Minecraft's FireworkRocketEntity (stubs/, no part of the mod): a launched rocket; it does not fly here.
package net.minecraft.world.entity.projectile;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class FireworkRocketEntity extends Entity {
    public FireworkRocketEntity(Level level, double x, double y, double z, ItemStack rocket) {
        super(EntityTypes.FIREWORK_ROCKET, level);
        setPos(x, y, z);
    }
}
