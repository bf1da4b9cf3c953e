// Stand-in for Minecraft 1.21.1's net.minecraft.block.AbstractBlock (intermediary class_4970).
package net.minecraft;

public abstract class class_4970 {
    protected class_3908 method_17454(class_2680 state, class_1937 world, class_2338 pos) { return null; }

    public abstract static class class_4971 {
        private final class_2248 block;

        protected class_4971(class_2248 block) {
            this.block = block;
        }

        public class_2248 method_26204() { return block; }

        /**
         * Unlike the game, cave air and void air are not air here.
         */
        public boolean method_26215() { return block == class_2246.field_10124; }

        public class_3908 method_26196(class_1937 world, class_2338 pos) {
            return block.method_17454((class_2680) this, world, pos);
        }
    }
}
