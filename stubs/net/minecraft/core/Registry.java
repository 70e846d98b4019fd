// Stand-in for Minecraft's Registry (stubs/, no part of the mod): entries by identifier, in order of registration.
package net.minecraft.core;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

public class Registry<T> implements Iterable<T> {
    private final Map<Identifier, Holder.Reference<T>> entries = new LinkedHashMap<>();

    /**
     * In this stub a repeated id silently replaces the earlier entry, while Minecraft's registry
     * throws on a duplicate key.
     */
    public T register(Identifier id, T value) {
        entries.put(id, new Holder.Reference<>(new ResourceKey<>(id), value));
        return value;
    }

    public Identifier getKey(T value) {
        for (Holder.Reference<T> entry : entries.values()) {
            if (entry.value() == value) return entry.key().location();
        }
        return null;
    }

    public Holder.Reference<T> getOrThrow(ResourceKey<T> key) {
        Holder.Reference<T> entry = entries.get(key.location());
        if (entry == null) throw new IllegalStateException("Missing registry entry: " + key.location());
        return entry;
    }

    @Override
    public Iterator<T> iterator() {
        return entries.values().stream().map(Holder.Reference::value).iterator();
    }
}
