// Stand-in for Minecraft's Identifier (stubs/, no part of the mod): a namespaced name such as minecraft:diamond.
package net.minecraft.resources;

/**
 * Minecraft rejects invalid namespace or path characters; this stub checks nothing.
 */
public record Identifier(String namespace, String path) {
    public static Identifier withDefaultNamespace(String path) {
        return new Identifier("minecraft", path);
    }

    public String getPath() {
        return path;
    }

    @Override
    public String toString() {
        return namespace + ":" + path;
    }
}
