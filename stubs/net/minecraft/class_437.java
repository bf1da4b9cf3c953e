// Stand-in for Minecraft 1.21.1's net.minecraft.client.gui.screen.Screen (intermediary class_437).
package net.minecraft;

/**
 * method_25423 sets fields and calls method_25426, without Minecraft's clearing of child widgets.
 */
public abstract class class_437 {
    protected final class_2561 field_22785;
    protected class_310 field_22787;
    public int field_22789;
    public int field_22790;

    protected class_437(class_2561 title) {
        this.field_22785 = title;
    }

    public final void method_25423(class_310 client, int width, int height) {
        this.field_22787 = client;
        this.field_22789 = width;
        this.field_22790 = height;
        method_25426();
    }

    protected void method_25426() {}

    public void method_25419() { field_22787.method_1507(null); }

    public boolean method_25421() { return true; }

    public void method_25432() {}
}
