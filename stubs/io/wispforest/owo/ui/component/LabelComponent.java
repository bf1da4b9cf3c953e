// Stand-in for owo-lib 0.12's io.wispforest.owo.ui.component.LabelComponent.
package io.wispforest.owo.ui.component;

import io.wispforest.owo.ui.base.BaseComponent;
import io.wispforest.owo.ui.core.Color;
import net.minecraft.class_2561;

public class LabelComponent extends BaseComponent {
    private class_2561 text;

    protected LabelComponent(class_2561 text) {
        this.text = text;
    }

    public class_2561 text() { return text; }

    public LabelComponent text(class_2561 text) {
        this.text = text;
        return this;
    }

    // Colour only shows when drawn; labels are printed as text
    public LabelComponent color(Color color) { return this; }
}
