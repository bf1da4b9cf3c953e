// Stand-in for owo-lib 0.12's io.wispforest.owo.ui.base.BaseComponent.
package io.wispforest.owo.ui.base;

import io.wispforest.owo.ui.core.Component;
import io.wispforest.owo.ui.core.Sizing;

public abstract class BaseComponent implements Component {
    private String id;
    private Sizing horizontalSizing = Sizing.content(), verticalSizing = Sizing.content();

    public String id() { return id; }

    public BaseComponent id(String id) {
        this.id = id;
        return this;
    }

    public BaseComponent sizing(Sizing horizontalSizing, Sizing verticalSizing) {
        this.horizontalSizing = horizontalSizing;
        this.verticalSizing = verticalSizing;
        return this;
    }

    public Sizing horizontalSizing() { return horizontalSizing; }

    public Sizing verticalSizing() { return verticalSizing; }
}
