package com.lorvolix;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.event.player.UseItemCallback;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The mod's entrypoint, named in fabric.mod.json: loads the settings, hands them to the drop
 * handler and the reveal, and hooks mob deaths and right-clicks.
 */
public class LorvoLix implements ModInitializer {

    public static final String MOD_ID = "lorvolix";

    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

    @Override
    public void onInitialize() {
        LorvoLixConfig.load();
        MobDropEventHandler.applyConfig();
        SlotMachineOpener.applyConfig();
        MobDropEventHandler.register();
        UseItemCallback.EVENT.register((player, level, hand) -> LootBundles.use(player, hand));
        LOGGER.info("LorvoLix loaded");
    }
}
