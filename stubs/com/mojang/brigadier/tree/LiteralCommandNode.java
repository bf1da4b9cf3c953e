// Stand-in for Brigadier's com.mojang.brigadier.tree.LiteralCommandNode.
package com.mojang.brigadier.tree;

public class LiteralCommandNode<S> extends CommandNode<S> {
    /**
     * Takes only the literal; unlike Brigadier, command and requirement arrive later through
     * setup.
     */
    public LiteralCommandNode(String literal) {
        super(literal, null);
    }
}
