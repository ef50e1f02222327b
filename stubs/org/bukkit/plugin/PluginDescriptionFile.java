// Stand-in for Bukkit's PluginDescriptionFile.
package org.bukkit.plugin;

import java.io.InputStream;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

import org.bukkit.configuration.file.FileConfiguration;
import org.yaml.snakeyaml.Yaml;

public final class PluginDescriptionFile extends FileConfiguration {

    public PluginDescriptionFile(InputStream yaml) {
        super(new Yaml().load(yaml));
    }

    public String getName() { return text("name"); }

    public String getVersion() { return text("version"); }

    public String getMain() { return text("main"); }

    public String getDescription() { return text("description"); }

    public String getWebsite() { return text("website"); }

    public String getAPIVersion() { return text("api-version"); }

    /**
     * Reads only authors; Bukkit also adds the single author key.
     */
    public List<String> getAuthors() { return list("authors"); }

    public List<String> getDepend() { return list("depend"); }

    public List<String> getSoftDepend() { return list("softdepend"); }

    public List<String> getLoadBefore() { return list("loadbefore"); }

    private String text(String key) { return Objects.toString(get(key, null), null); }

    @SuppressWarnings("unchecked")
    private List<String> list(String key) {
        return (List<String>) get(key, Collections.emptyList());
    }
}
