// Stand-in for Minecraft 1.21.1's net.minecraft.block.AbstractChestBlock (intermediary class_4739): a chest opens its inventory.
package net.minecraft;

public class class_4739 extends class_2248 {
    /**
     * Always a factory; a real chest gives null when it cannot open.
     */
    @Override
    protected class_3908 method_17454(class_2680 state, class_1937 world, class_2338 pos) { return new class_3908() {}; }
}
