// Stand-in for owo-lib 0.12's io.wispforest.owo.ui.core.Component.
package io.wispforest.owo.ui.core;

public interface Component {
    String id();

    Component id(String id);

    Component sizing(Sizing horizontalSizing, Sizing verticalSizing);

    Sizing horizontalSizing();

    Sizing verticalSizing();
}
