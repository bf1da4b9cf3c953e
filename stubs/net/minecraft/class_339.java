// Stand-in for Minecraft 1.21.1's net.minecraft.client.gui.widget.ClickableWidget (intermediary class_339).
package net.minecraft;

public abstract class class_339 implements class_8021, class_364 {
    protected int field_22758, field_22759; // width, height
    private int field_22760, field_22761; // x, y
    public boolean field_22763 = true; // active
    private boolean focused;
    private final class_2561 message;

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
}
