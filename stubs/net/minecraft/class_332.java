// Stand-in for Minecraft 1.21.1's net.minecraft.client.gui.DrawContext (intermediary class_332).
package net.minecraft;

public class class_332 {
    // drawTexture(texture, x, y, u, v, width, height, textureWidth, textureHeight)
    public void method_25290(class_2960 texture, int x, int y, float u, float v, int width, int height, int textureWidth, int textureHeight) {
        method_25293(texture, x, y, width, height, u, v, width, height, textureWidth, textureHeight);
    }

    // drawTexture(texture, x, y, width, height, u, v, regionWidth, regionHeight, textureWidth, textureHeight)
    public void method_25293(class_2960 texture, int x, int y, int width, int height, float u, float v, int regionWidth, int regionHeight, int textureWidth, int textureHeight) {
        String path = "assets/" + texture.method_12836() + "/" + texture.method_12832();
        if (class_332.class.getClassLoader().getResource(path) == null)
            throw new IllegalStateException("Missing texture " + texture + " (" + path + ")");
    }
}
