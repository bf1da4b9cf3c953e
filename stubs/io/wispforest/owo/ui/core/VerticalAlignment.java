// Stand-in for owo-lib 0.12's io.wispforest.owo.ui.core.VerticalAlignment.
package io.wispforest.owo.ui.core;

public enum VerticalAlignment { TOP, CENTER, BOTTOM }
