package com.valrerex.musicvideomaker.photomodule.background.bean;

import java.util.List;
import java.util.Objects;

/**
 * A kind of canvas background in the background list, with what was chosen in it: white, blur
 * (a photo and a level), a colour, a gradient, or a texture of a texture set (bundled or from the
 * store).
 */
public class Background {

    public static final int WHITE = 1;
    public static final int BLUR = 2;
    public static final int COLOR = 3;
    public static final int GRADIENT = 4;
    public static final int TEXTURE = 5;

    private final int id;
    private final int type;
    private final String title;
    private final int icon;
    private List<Texture> textures;
    private Color color;
    private Gradient gradient;
    private Texture texture;
    private String blurPath;
    private int blurLevel = 5;

    /**
     * icon is the drawable shown in the list; 0 shows the first texture.
     */
    public Background(int id, int type, String title, int icon) {
        this.id = id;
        this.type = type;
        this.title = title;
        this.icon = icon;
    }

    public int getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public int getIcon() {
        return icon;
    }

    public List<Texture> getTextures() {
        return textures;
    }

    public void setTextures(List<Texture> textures) {
        this.textures = textures;
    }

    public Color getColor() {
        return color;
    }

    public void setColor(Color color) {
        this.color = color;
    }

    public Gradient getGradient() {
        return gradient;
    }

    public void setGradient(Gradient gradient) {
        this.gradient = gradient;
    }

    public Texture getTexture() {
        return texture;
    }

    public void setTexture(Texture texture) {
        this.texture = texture;
    }

    public String getBlurPath() {
        return blurPath;
    }

    public void setBlurPath(String blurPath) {
        this.blurPath = blurPath;
    }

    public int getBlurLevel() {
        return blurLevel;
    }

    public void setBlurLevel(int blurLevel) {
        this.blurLevel = blurLevel;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Background && ((Background) o).id == id;
    }

    @Override
    public int hashCode() {
        return Objects.hash(id);
    }
}
