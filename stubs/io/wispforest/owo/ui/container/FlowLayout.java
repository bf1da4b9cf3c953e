// Stand-in for owo-lib 0.12's io.wispforest.owo.ui.container.FlowLayout (children kept in order; no pixel layout).
package io.wispforest.owo.ui.container;

import io.wispforest.owo.ui.base.BaseComponent;
import io.wispforest.owo.ui.core.Component;
import io.wispforest.owo.ui.core.Sizing;
import io.wispforest.owo.ui.core.VerticalAlignment;
import java.util.ArrayList;
import java.util.List;

public class FlowLayout extends BaseComponent {
    private final List<Component> children = new ArrayList<>();

    public FlowLayout(Sizing horizontalSizing, Sizing verticalSizing) {
        sizing(horizontalSizing, verticalSizing);
    }

    public FlowLayout child(Component child) {
        children.add(child);
        return this;
    }

    public FlowLayout clearChildren() {
        children.clear();
        return this;
    }

    /**
     * Returns the live, modifiable list, where owo returns an unmodifiable view.
     */
    public List<Component> children() { return children; }

    // Gap and alignment only place children on screen, which this stand-in does not model
    public FlowLayout gap(int gap) { return this; }

    public FlowLayout verticalAlignment(VerticalAlignment verticalAlignment) { return this; }

    public <T extends Component> T childById(Class<T> expectedClass, String id) {
        for (Component child : children) {
            if (id.equals(child.id())) return expectedClass.cast(child);
            // Searches only nested FlowLayouts, while owo descends into any parent component.
            if (child instanceof FlowLayout flow) {
                T found = flow.childById(expectedClass, id);
                if (found != null) return found;
            }
        }
        return null;
    }
}
