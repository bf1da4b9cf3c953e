// Stand-in for owo-lib 0.12's io.wispforest.owo.ui.component.TextBoxComponent.
package io.wispforest.owo.ui.component;

import io.wispforest.owo.ui.core.Component;
import io.wispforest.owo.ui.core.Sizing;
import net.minecraft.class_2561;
import net.minecraft.class_342;

public class TextBoxComponent extends class_342 implements Component {
    private String id;
    private Sizing horizontalSizing, verticalSizing;

    protected TextBoxComponent(Sizing horizontalSizing) {
        super(0, 0, 0, 0, class_2561.method_43470(""));
        sizing(horizontalSizing, Sizing.fixed(20));
    }

    public String id() { return id; }

    public TextBoxComponent id(String id) {
        this.id = id;
        return this;
    }

    public TextBoxComponent sizing(Sizing horizontalSizing, Sizing verticalSizing) {
        this.horizontalSizing = horizontalSizing;
        this.verticalSizing = verticalSizing;
        field_22758 = horizontalSizing.inflate(100);
        field_22759 = verticalSizing.inflate(20);
        return this;
    }

    public Sizing horizontalSizing() { return horizontalSizing; }

    public Sizing verticalSizing() { return verticalSizing; }
}
