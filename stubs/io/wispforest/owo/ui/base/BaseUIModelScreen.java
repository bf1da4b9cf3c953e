// Stand-in for owo-lib 0.12's io.wispforest.owo.ui.base.BaseUIModelScreen: a screen built from an owo XML UI model.
package io.wispforest.owo.ui.base;

import io.wispforest.owo.ui.component.ButtonComponent;
import io.wispforest.owo.ui.component.CheckboxComponent;
import io.wispforest.owo.ui.component.Components;
import io.wispforest.owo.ui.component.LabelComponent;
import io.wispforest.owo.ui.component.TextBoxComponent;
import io.wispforest.owo.ui.container.FlowLayout;
import io.wispforest.owo.ui.core.Component;
import io.wispforest.owo.ui.core.OwoUIDrawContext;
import io.wispforest.owo.ui.core.Sizing;
import java.io.InputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;
import javax.xml.parsers.DocumentBuilderFactory;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_437;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public abstract class BaseUIModelScreen<R extends Component> extends class_437 {
    private final Class<R> rootComponentClass;
    private final Element model;
    private final List<Component> numbered = new ArrayList<>();
    private R root;

    protected BaseUIModelScreen(Class<R> rootComponentClass, DataSource source) {
        super(class_2561.method_43470(""));
        this.rootComponentClass = rootComponentClass;
        this.model = source.get();
    }

    protected abstract void build(R rootComponent);

    @Override
    protected void method_25426() {
        if (root != null) return;
        root = rootComponentClass.cast(expand(elements(child(model, "components")).get(0)));
        build(root);
    }

    // Prints the screen: its class, then each shown component numbered; buttons are drawn through their renderer
    public void print(PrintStream out) {
        out.println("screen " + getClass().getSimpleName());
        numbered.clear();
        print(root, out, new OwoUIDrawContext());
    }

    private void print(Component component, PrintStream out, OwoUIDrawContext context) {
        Sizing hidden = Sizing.fixed(0);
        if (hidden.equals(component.horizontalSizing()) || hidden.equals(component.verticalSizing())) return;
        String line;
        if (component instanceof FlowLayout flow) {
            for (Component child : flow.children()) print(child, out, context);
            return;
        } else if (component instanceof LabelComponent label) {
            line = "label \"" + plain(label.text()) + "\"";
        } else if (component instanceof ButtonComponent button) {
            button.renderer().draw(context, button, 0);
            line = "button \"" + plain(button.method_25369()) + "\"";
        } else if (component instanceof TextBoxComponent textBox) {
            line = "textbox \"" + textBox.method_1882() + "\"";
        } else {
            CheckboxComponent checkbox = (CheckboxComponent) component;
            String text = plain(checkbox.message());
            line = "checkbox [" + (checkbox.isChecked() ? "x" : " ") + "]" + (text.isEmpty() ? "" : " \"" + text + "\"");
        }
        numbered.add(component);
        out.printf("%3d %s%n", numbered.size(), line);
    }

    // Presses button n or toggles checkbox n of the last printed list
    public void click(int n) {
        Component component = numbered(n);
        if (component instanceof ButtonComponent button) {
            if (button.field_22763) button.onPress();
        } else if (component instanceof CheckboxComponent checkbox) {
            checkbox.onPress();
        } else {
            throw new IllegalArgumentException(n + " is not a button or checkbox");
        }
    }

    // Types into text box n of the last printed list
    public void type(int n, String text) {
        if (!(numbered(n) instanceof TextBoxComponent textBox)) throw new IllegalArgumentException(n + " is not a text box");
        textBox.method_1852(text);
    }

    private Component numbered(int n) {
        if (n < 1 || n > numbered.size()) throw new IllegalArgumentException("no component " + n + " on the screen");
        return numbered.get(n - 1);
    }

    private static String plain(class_2561 text) { return text.getString().replaceAll("§.", ""); }

    private static Component expand(Element element) {
        // Only flow-layout, label, button, text-box and checkbox are built, and every attribute
        // except id is ignored. Sizing, styling and templates in the model therefore have no
        // effect in this stub, unlike owo-lib.
        Component component = switch (element.getTagName()) {
            case "flow-layout" -> {
                FlowLayout flow = new FlowLayout(Sizing.content(), Sizing.content());
                Element children = child(element, "children");
                if (children != null) for (Element child : elements(children)) flow.child(expand(child));
                yield flow;
            }
            case "label" -> Components.label(text(element));
            case "button" -> Components.button(text(element), button -> {});
            case "text-box" -> Components.textBox(Sizing.content());
            case "checkbox" -> Components.checkbox(text(element));
            default -> throw new IllegalArgumentException("Unknown UI component <" + element.getTagName() + ">");
        };
        if (element.hasAttribute("id")) component.id(element.getAttribute("id"));
        return component;
    }

    private static class_2561 text(Element element) {
        Element text = child(element, "text");
        return class_2561.method_43470(text == null ? "" : text.getTextContent().trim());
    }

    private static Element child(Element parent, String name) {
        for (Element child : elements(parent)) if (child.getTagName().equals(name)) return child;
        return null;
    }

    private static List<Element> elements(Element parent) {
        List<Element> elements = new ArrayList<>();
        for (Node node = parent.getFirstChild(); node != null; node = node.getNextSibling())
            if (node instanceof Element element) elements.add(element);
        return elements;
    }

    public interface DataSource {
        Element get();

        // Reads assets/<namespace>/owo_ui/<path>.xml from the classpath
        static DataSource asset(class_2960 id) {
            return () -> {
                // The XML is parsed straight from the classpath on each get call. owo-lib instead
                // serves models its resource loader has already read, so resource packs cannot
                // replace the model here.
                String path = "assets/" + id.method_12836() + "/owo_ui/" + id.method_12832() + ".xml";
                try (InputStream in = BaseUIModelScreen.class.getClassLoader().getResourceAsStream(path)) {
                    return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in).getDocumentElement();
                } catch (Exception e) {
                    throw new IllegalStateException("Cannot read UI model " + path, e);
                }
            };
        }
    }
}
