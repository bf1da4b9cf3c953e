// Stand-in for Minecraft 1.21.1's net.minecraft.client.gui.widget.TextFieldWidget (intermediary class_342).
package net.minecraft;

/**
 * No text predicate or change listener, unlike Minecraft's field.
 */
public class class_342 extends class_339 {
    private String text = "";
    private int maxLength = 32;

    public class_342(int x, int y, int width, int height, class_2561 message) {
        super(x, y, width, height, message);
    }

    public void method_1852(String text) {
        this.text = text.length() > maxLength ? text.substring(0, maxLength) : text;
    }

    public void method_1880(int maxLength) {
        this.maxLength = maxLength;
        if (text.length() > maxLength) text = text.substring(0, maxLength);
    }

    public String method_1882() { return text; }
}
