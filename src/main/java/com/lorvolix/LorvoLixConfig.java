package com.lorvolix;

import java.io.IOException;
import java.io.Reader;
import java.nio.file.Files;
import java.nio.file.Path;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import net.fabricmc.loader.api.FabricLoader;

/**
 * The settings of lorvolix.json in the config folder. A missing file is written with the defaults.
 */
public final class LorvoLixConfig {

    public static final String FILE_NAME = "lorvolix.json";

    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

    private static LorvoLixConfig instance = new LorvoLixConfig();

    // ---- drops ---------------------------------------------------------

    /** Chance (0-1) that a player's hostile kill drops a bundle, before Looting. */
    public double standardDropChance = 0.10;
    /** Different hostile types killed in a row that earn a Chaos Loot Bundle. */
    public int chaosStreakRequired = 4;
    public double commonDropPercent = 60.0;
    public double uncommonDropPercent = 25.0;
    public double rareDropPercent = 10.0;
    public double epicDropPercent = 3.8;
    public double legendaryDropPercent = 1.0;
    public double mythicDropPercent = 0.2;

    // ---- reveal --------------------------------------------------------

    public int spinTicks = 120;
    public int celebrateTicks = 20;
    public int landingTicks = 24;

    // ---- announcements -------------------------------------------------

    public boolean worldAnnounceEnabled = true;
    /** The lowest tier announced to the server. */
    public LootBundles.Tier announceTier = LootBundles.Tier.LEGENDARY;

    public static LorvoLixConfig get() {
        return instance;
    }

    public boolean isWorldAnnounceEnabled() {
        return worldAnnounceEnabled;
    }

    public LootBundles.Tier announceTier() {
        return announceTier;
    }

    /** Reads lorvolix.json, or writes it with the defaults when it is absent. */
    static void load() {
        Path file = FabricLoader.getInstance().getConfigDir().resolve(FILE_NAME);
        try {
            if (Files.exists(file)) {
                try (Reader reader = Files.newBufferedReader(file)) {
                    instance = GSON.fromJson(reader, LorvoLixConfig.class);
                }
            } else {
                instance = new LorvoLixConfig();
                Files.createDirectories(file.getParent());
                Files.writeString(file, GSON.toJson(instance));
            }
        } catch (IOException e) {
            LorvoLix.LOGGER.error("Could not read or write {}: {}", file, e.toString());
        }
    }
}
