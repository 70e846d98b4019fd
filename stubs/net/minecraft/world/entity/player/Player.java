// Stand-in for Minecraft's Player (stubs/, no part of the mod): a player with an inventory, a main hand and an action bar.
package net.minecraft.world.entity.player;

import net.fabricmc.fabric.api.event.player.UseItemCallback;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class Player extends LivingEntity {
    private final String name;
    private final Inventory inventory = new Inventory();
    private boolean crouching;
    /** The last line shown on the action bar. */
    public String actionBar = "";

    public Player(Level level, String name) {
        super(EntityTypes.PLAYER, level);
        this.name = name;
    }

    public String getScoreboardName() {
        return name;
    }

    public Inventory getInventory() {
        return inventory;
    }

    /** The main hand holds the selected inventory slot; the off hand is always empty here. */
    public ItemStack getItemInHand(InteractionHand hand) {
        return hand == InteractionHand.MAIN_HAND ? inventory.getSelected() : ItemStack.EMPTY;
    }

    public boolean isCrouching() {
        return crouching;
    }

    public void setShiftKeyDown(boolean sneaking) {
        crouching = sneaking;
    }

    /** A right-click with the item in {@code hand}: Fabric's UseItemCallback decides; PASS leaves the item alone. */
    public InteractionResult useItem(InteractionHand hand) {
        return UseItemCallback.EVENT.invoker().interact(this, level(), hand);
    }

    public void swing(InteractionHand hand) {
    }

    public ItemEntity drop(ItemStack stack, boolean randomly) {
        ItemEntity entity = new ItemEntity(level(), getX(), getY() + 1.3, getZ(), stack);
        level().addFreshEntity(entity);
        return entity;
    }

    public void sendOverlayMessage(Component message) {
        actionBar = message.getString();
    }
}
