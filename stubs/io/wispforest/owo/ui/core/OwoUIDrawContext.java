// Stand-in for owo-lib 0.12's io.wispforest.owo.ui.core.OwoUIDrawContext.
package io.wispforest.owo.ui.core;

import net.minecraft.class_332;

public class OwoUIDrawContext extends class_332 {
}
