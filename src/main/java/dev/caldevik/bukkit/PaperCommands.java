/*
 * Builds a command sender through a factory Method on the server object, so that the Component
 * feedback of a command reaches a string consumer as plain text; the caller looks up the Method
 * and handles reflection failures.
 */
package dev.caldevik.bukkit;

import java.lang.reflect.Method;
import java.util.function.Consumer;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.serializer.plain.PlainTextComponentSerializer;
import org.bukkit.Bukkit;
import org.bukkit.command.CommandSender;

/** Paper's command senders, which give their feedback as components. */
final class PaperCommands {

    /** A sender from {@code createCommandSender} that gives {@code output} its feedback as plain text. */
    static CommandSender capturing(Method createCommandSender, Consumer<String> output)
            throws ReflectiveOperationException {
        // Flattens each component to its text, dropping colour and style, before handing it on.
        Consumer<Component> feedback = c -> output.accept(PlainTextComponentSerializer.plainText().serialize(c));
        // The server object is the receiver and the feedback consumer is the only argument; a
        // result that is not a CommandSender fails the cast.
        return (CommandSender) createCommandSender.invoke(Bukkit.getServer(), feedback);
    }
}
