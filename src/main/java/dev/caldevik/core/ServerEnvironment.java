/*
 * Immutable record of the host server's name, version and API version, set once by the constructor
 * and read through public fields.
 */
package dev.caldevik.core;

/**
 * The server software that Caldevik runs in.
 */
public final class ServerEnvironment {

    public final String name;

    public final String version;

    public final String apiVersion;

    public ServerEnvironment(String name, String version, String apiVersion) {
        this.name = name;
        this.version = version;
        this.apiVersion = apiVersion;
    }
}
