// Stand-in for owo-lib 0.12's io.wispforest.owo.ui.component.ButtonComponent.
package io.wispforest.owo.ui.component;

import io.wispforest.owo.ui.core.OwoUIDrawContext;
import io.wispforest.owo.ui.core.Sizing;
import java.util.function.Consumer;
import net.minecraft.class_2561;
import net.minecraft.class_4185;

public class ButtonComponent extends class_4185 {
    private Consumer<ButtonComponent> onPress;
    /**
     * The default renderer draws nothing, whereas owo-lib's default draws the vanilla button look.
     */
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

    public interface Renderer {
        void draw(OwoUIDrawContext context, ButtonComponent button, float delta);
    }
}
