// Stand-in for the host (Minecraft): an entity's values that clients see (flags, no-gravity).
package net.minecraft.network.syncher;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;

public class SynchedEntityData {
    public record DataValue<T>(int id, T value) {
    }

    private final Map<Integer, Object> defaults = new TreeMap<>();
    private final Map<Integer, Object> values = new TreeMap<>();

    public void define(int id, Object value) {
        defaults.put(id, value);
        values.put(id, value);
    }

    public void set(int id, Object value) {
        values.put(id, value);
    }

    public Object get(int id) {
        return values.get(id);
    }

    /**
     * The values that differ from their defaults, or null when none does.
     */
    public List<DataValue<?>> m_252804_() {
        List<DataValue<?>> changed = new ArrayList<>();
        for (Map.Entry<Integer, Object> entry : values.entrySet()) {
            if (!Objects.equals(entry.getValue(), defaults.get(entry.getKey()))) {
                changed.add(new DataValue<>(entry.getKey(), entry.getValue()));
            }
        }
        return changed.isEmpty() ? null : changed;
    }
}
