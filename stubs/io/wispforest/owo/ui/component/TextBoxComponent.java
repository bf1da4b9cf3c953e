// Stand-in for owo-lib 0.12's io.wispforest.owo.ui.component.TextBoxComponent.
package io.wispforest.owo.ui.component;

import io.wispforest.owo.ui.core.Sizing;
import net.minecraft.class_2561;
import net.minecraft.class_342;

public class TextBoxComponent extends class_342 {
    protected TextBoxComponent(Sizing horizontalSizing) {
        super(0, 0, 0, 0, class_2561.method_43470(""));
        sizing(horizontalSizing, Sizing.fixed(20));
    }
}
