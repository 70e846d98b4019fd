// Stand-in for Minecraft's entity types (stubs/, no part of the mod): those of the entities that the host makes itself.
package net.minecraft.world.entity;

import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.FireworkRocketEntity;

public final class EntityTypes {
    public static final EntityType<Display.ItemDisplay> ITEM_DISPLAY = new EntityType<>("item_display", MobCategory.MISC);
    public static final EntityType<ItemEntity> ITEM = new EntityType<>("item", MobCategory.MISC);
    public static final EntityType<FireworkRocketEntity> FIREWORK_ROCKET = new EntityType<>("firework_rocket", MobCategory.MISC);
    public static final EntityType<Player> PLAYER = new EntityType<>("player", MobCategory.MISC);
}
