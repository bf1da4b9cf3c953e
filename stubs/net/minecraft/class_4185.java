// Stand-in for Minecraft 1.21.1's net.minecraft.client.gui.widget.ButtonWidget (intermediary class_4185).
package net.minecraft;

public class class_4185 extends class_339 {
    protected class_4185(int x, int y, int width, int height, class_2561 message) {
        super(x, y, width, height, message);
    }
}
