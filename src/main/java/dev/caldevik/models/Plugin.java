/*
 * Immutable snapshot of one installed plug-in's description, as Platform.plugins returns it, with
 * one field for each piece of plugin.yml data from name and version to load order.
 */
package dev.caldevik.models;

import java.util.List;

/**
 * A plug-in installed on the server.
 */
public final class Plugin {

    public final String name;

    public final String version;

    public final boolean enabled;

    public final String description;

    public final List<String> authors;

    public final String website;

    public final String main;

    /**
     * Can be null: with plugins(false) the test finds no API version.
     */
    public final String apiVersion;

    public final List<String> depend;

    public final List<String> softDepend;

    public final List<String> loadBefore;

    /**
     * The lists are stored as given and not copied, so the snapshot stays fixed only while callers
     * leave those lists alone.
     */
    public Plugin(String name, String version, boolean enabled, String description, List<String> authors,
            String website, String main, String apiVersion, List<String> depend, List<String> softDepend,
            List<String> loadBefore) {
        this.name = name;
        this.version = version;
        this.enabled = enabled;
        this.description = description;
        this.authors = authors;
        this.website = website;
        this.main = main;
        this.apiVersion = apiVersion;
        this.depend = depend;
        this.softDepend = softDepend;
        this.loadBefore = loadBefore;
    }
}
