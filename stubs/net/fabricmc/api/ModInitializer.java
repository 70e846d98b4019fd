// Stand-in for Fabric's ModInitializer (stubs/, no part of the mod): a mod's main entrypoint.
package net.fabricmc.api;

public interface ModInitializer {
    void onInitialize();
}
