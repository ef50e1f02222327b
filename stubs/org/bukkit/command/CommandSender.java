// Stand-in for Bukkit's CommandSender.
package org.bukkit.command;

public interface CommandSender {

    void sendMessage(String message);

    default boolean isOp() { return false; }

    /**
     * Only op status counts here, unlike Bukkit's permission checks.
     */
    default boolean hasPermission(String name) { return isOp(); }
}
