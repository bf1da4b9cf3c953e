// Stand-in for owo-lib 0.12's io.wispforest.owo.ui.component.CheckboxComponent.
package io.wispforest.owo.ui.component;

import io.wispforest.owo.ui.base.BaseComponent;
import java.util.function.Consumer;
import net.minecraft.class_2561;

public class CheckboxComponent extends BaseComponent {
    private final class_2561 message;
    private boolean checked;
    private Consumer<Boolean> onChanged = checked -> {};

    protected CheckboxComponent(class_2561 message) {
        this.message = message;
    }

    public class_2561 message() { return message; }

    public boolean isChecked() { return checked; }

    public CheckboxComponent checked(boolean checked) {
        this.checked = checked;
        return this;
    }

    /**
     * Replaces any earlier listener, while owo subscribes each listener to its event stream.
     */
    public CheckboxComponent onChanged(Consumer<Boolean> listener) {
        this.onChanged = listener;
        return this;
    }

    public void onPress() {
        checked = !checked;
        onChanged.accept(checked);
    }
}
