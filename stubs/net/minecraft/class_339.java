// Stand-in for Minecraft 1.21.1's net.minecraft.client.gui.widget.ClickableWidget (intermediary class_339).
package net.minecraft;

import io.wispforest.owo.ui.core.Component;
import io.wispforest.owo.ui.core.Sizing;

public abstract class class_339 implements class_8021, class_364, Component {
    protected int field_22758, field_22759; // width, height
    private int field_22760, field_22761; // x, y
    public boolean field_22763 = true; // active
    private boolean focused;
    private final class_2561 message;
    private String id;
    private Sizing horizontalSizing = Sizing.content(), verticalSizing = Sizing.content();

    public class_339(int x, int y, int width, int height, class_2561 message) {
        field_22760 = x;
        field_22761 = y;
        field_22758 = width;
        field_22759 = height;
        this.message = message;
    }

    public int method_46426() { return field_22760; }

    public int method_46427() { return field_22761; }

    public int method_25368() { return field_22758; }

    public int method_25364() { return field_22759; }

    // isHovered: there is no mouse pointer over the stand-in's screens
    public boolean method_49606() { return false; }

    public void method_25365(boolean focused) { this.focused = focused; }

    // getMessage
    public class_2561 method_25369() { return message; }

    // owo-lib makes every clickable widget a component: an id and a sizing; content size is the text's width
    // (about 6 pixels a character) plus 8, and 20 high
    public String id() { return id; }

    public Component id(String id) {
        this.id = id;
        return this;
    }

    public Component sizing(Sizing horizontalSizing, Sizing verticalSizing) {
        this.horizontalSizing = horizontalSizing;
        this.verticalSizing = verticalSizing;
        field_22758 = horizontalSizing.inflate(6 * message.getString().length() + 8);
        field_22759 = verticalSizing.inflate(20);
        return this;
    }

    public Sizing horizontalSizing() { return horizontalSizing; }

    public Sizing verticalSizing() { return verticalSizing; }
}
