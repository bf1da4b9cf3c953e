// Stand-in for owo-lib 0.12's io.wispforest.owo.ui.core.Color.
package io.wispforest.owo.ui.core;

public record Color(int argb) {
    public static Color ofRgb(int rgb) { return new Color(0xFF000000 | rgb); }
}
