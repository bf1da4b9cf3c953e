// Stand-in for owo-lib 0.12's io.wispforest.owo.ui.component.ButtonComponent.
package io.wispforest.owo.ui.component;

import io.wispforest.owo.ui.core.Component;
import io.wispforest.owo.ui.core.OwoUIDrawContext;
import io.wispforest.owo.ui.core.Sizing;
import java.util.function.Consumer;
import net.minecraft.class_2561;
import net.minecraft.class_4185;

public class ButtonComponent extends class_4185 implements Component {
    private String id;
    private Sizing horizontalSizing, verticalSizing;
    private Consumer<ButtonComponent> onPress;
    private Renderer renderer = (context, button, delta) -> {};

    protected ButtonComponent(class_2561 message, Consumer<ButtonComponent> onPress) {
        super(0, 0, 0, 0, message);
        this.onPress = onPress;
        sizing(Sizing.content(), Sizing.content());
    }

    public void onPress() { onPress.accept(this); }

    public ButtonComponent onPress(Consumer<ButtonComponent> onPress) {
        this.onPress = onPress;
        return this;
    }

    public Renderer renderer() { return renderer; }

    public ButtonComponent renderer(Renderer renderer) {
        this.renderer = renderer;
        return this;
    }

    public String id() { return id; }

    public ButtonComponent id(String id) {
        this.id = id;
        return this;
    }

    // Content size as in owo: the text's width (about 6 pixels a character) plus 8, and 20 high
    public ButtonComponent sizing(Sizing horizontalSizing, Sizing verticalSizing) {
        this.horizontalSizing = horizontalSizing;
        this.verticalSizing = verticalSizing;
        field_22758 = horizontalSizing.inflate(6 * method_25369().getString().length() + 8);
        field_22759 = verticalSizing.inflate(20);
        return this;
    }

    public Sizing horizontalSizing() { return horizontalSizing; }

    public Sizing verticalSizing() { return verticalSizing; }

    public interface Renderer {
        void draw(OwoUIDrawContext context, ButtonComponent button, float delta);
    }
}
