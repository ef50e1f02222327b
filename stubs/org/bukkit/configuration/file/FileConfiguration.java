// Stand-in for Bukkit's FileConfiguration.
package org.bukkit.configuration.file;

import java.util.Collections;
import java.util.Map;

public class FileConfiguration {

    private final Map<?, ?> values;

    public FileConfiguration(Map<?, ?> values) {
        this.values = values == null ? Collections.emptyMap() : values;
    }

    /**
     * Top-level keys only; Bukkit follows dotted paths.
     */
    public Object get(String path, Object def) {
        return values.containsKey(path) ? values.get(path) : def;
    }
}
