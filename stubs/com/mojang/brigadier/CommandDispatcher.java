// Stand-in for Brigadier's com.mojang.brigadier.CommandDispatcher: parses words against the command tree and runs the command.
package com.mojang.brigadier;

import java.util.HashMap;
import java.util.Map;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.tree.CommandNode;
import com.mojang.brigadier.tree.LiteralCommandNode;

public class CommandDispatcher<S> {
    private final CommandNode<S> root = new CommandNode<>("", null);

    public LiteralCommandNode<S> register(LiteralArgumentBuilder<S> command) {
        LiteralCommandNode<S> node = command.build();
        root.addChild(node);
        return node;
    }

    public int execute(String input, S source) throws CommandSyntaxException {
        CommandNode<S> node = root;
        Map<String, Object> arguments = new HashMap<>();
        // Input is split on runs of spaces into single words, so in this stub no argument can span
        // more than one word or use quoting, unlike Brigadier.
        String[] words = input.trim().split(" +");
        for (int i = 0; i < words.length; i++) {
            CommandNode<S> next = null;
            for (CommandNode<S> child : node.getChildren()) {
                if (!child.canUse(source)) continue;
                if (child.getType() == null) {
                    if (child.getName().equals(words[i])) {
                        next = child;
                        break;
                    }
                } else if (next == null) {
                    // Only the first usable argument child parses the word. A parse error
                    // propagates instead of falling back to other branches, unlike Brigadier.
                    arguments.put(child.getName(), child.getType().parse(words[i]));
                    next = child;
                }
            }
            if (next == null) {
                throw new CommandSyntaxException(i == 0 ? "Unknown or incomplete command: " + words[0]
                        : "Incorrect argument for command: " + words[i]);
            }
            node = next;
        }
        if (node.getCommand() == null) throw new CommandSyntaxException("Unknown or incomplete command: " + input.trim());
        return node.getCommand().run(new CommandContext<>(source, arguments));
    }
}
