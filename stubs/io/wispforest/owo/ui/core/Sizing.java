// Stand-in for owo-lib 0.12's io.wispforest.owo.ui.core.Sizing.
package io.wispforest.owo.ui.core;

public record Sizing(Method method, int value) {
    public enum Method { FIXED, CONTENT }

    public static Sizing content() { return new Sizing(Method.CONTENT, 0); }

    public static Sizing fixed(int value) { return new Sizing(Method.FIXED, value); }

    public int inflate(int contentSize) { return method == Method.CONTENT ? contentSize : value; }
}
