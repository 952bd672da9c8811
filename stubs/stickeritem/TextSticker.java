// Stand-in for the sticker library (not served here): a sticker showing a text, with the app's
// text settings (font, fill and outline colour or gradient, transparency, spacing, alignment,
// shadow and turn).
package stickeritem;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

import com.xiaopo.flying.sticker.Sticker;

public class TextSticker extends Sticker {

    private final TextPaint paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private String text = "";
    private int color = Color.WHITE;
    private int[] gradient;
    private int outlineColor = Color.BLACK;
    private int[] outlineGradient;
    private int outlineWidth;
    private int transparency;
    private int letterSpacing;
    private int lineSpacing;
    private Layout.Alignment alignment = Layout.Alignment.ALIGN_CENTER;
    private boolean shadow;
    private int degree;
    private StaticLayout layout;

    public TextSticker() {
        paint.setTextSize(64);
        buildLayout();
    }

    private void buildLayout() {
        paint.setLetterSpacing(letterSpacing / 100f);
        int width = (int) Math.ceil(Layout.getDesiredWidth(text, paint));
        layout = new StaticLayout(text, paint, Math.max(width, 1), alignment, 1f, lineSpacing, false);
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
        buildLayout();
    }

    public void setTypeface(Typeface typeface) {
        paint.setTypeface(typeface);
        buildLayout();
    }

    /**
     * A solid fill; it replaces a fill gradient.
     */
    public void setColor(int color) {
        this.color = color;
        gradient = null;
    }

    public void setGradient(int startColor, int endColor) {
        gradient = new int[]{startColor, endColor};
    }

    public void setOutlineColor(int outlineColor) {
        this.outlineColor = outlineColor;
        outlineGradient = null;
    }

    public void setOutlineGradient(int startColor, int endColor) {
        outlineGradient = new int[]{startColor, endColor};
    }

    /**
     * Outline width in px; 0 draws no outline.
     */
    public void setOutlineWidth(int outlineWidth) {
        this.outlineWidth = outlineWidth;
    }

    public int getOutlineWidth() {
        return outlineWidth;
    }

    /**
     * 0 (opaque) to 100 (invisible).
     */
    public void setTransparency(int transparency) {
        this.transparency = transparency;
    }

    public int getTransparency() {
        return transparency;
    }

    /**
     * Extra space between letters, in hundredths of the text size.
     */
    public void setLetterSpacing(int letterSpacing) {
        this.letterSpacing = letterSpacing;
        buildLayout();
    }

    public int getLetterSpacing() {
        return letterSpacing;
    }

    /**
     * Extra space between lines, in px.
     */
    public void setLineSpacing(int lineSpacing) {
        this.lineSpacing = lineSpacing;
        buildLayout();
    }

    public int getLineSpacing() {
        return lineSpacing;
    }

    public void setAlignment(Layout.Alignment alignment) {
        this.alignment = alignment;
        buildLayout();
    }

    public Layout.Alignment getAlignment() {
        return alignment;
    }

    public void setShadow(boolean shadow) {
        this.shadow = shadow;
    }

    public boolean isShadow() {
        return shadow;
    }

    /**
     * Turns the text about its centre, in degrees.
     */
    public void setDegree(int degree) {
        this.degree = degree;
    }

    public int getDegree() {
        return degree;
    }

    @Override
    public int getWidth() {
        return layout.getWidth() + 2 * outlineWidth;
    }

    @Override
    public int getHeight() {
        return layout.getHeight() + 2 * outlineWidth;
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.save();
        canvas.rotate(degree, getWidth() / 2f, getHeight() / 2f);
        canvas.translate(outlineWidth, outlineWidth);
        int alpha = 255 * (100 - transparency) / 100;
        if (outlineWidth > 0) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(outlineWidth);
            paint.setStrokeJoin(Paint.Join.ROUND);
            setPaintColor(outlineColor, outlineGradient, alpha);
            layout.draw(canvas);
        }
        paint.setStyle(Paint.Style.FILL);
        if (shadow) {
            paint.setShadowLayer(paint.getTextSize() / 10, 2, 2, Color.argb(alpha / 2, 0, 0, 0));
        }
        setPaintColor(color, gradient, alpha);
        layout.draw(canvas);
        paint.clearShadowLayer();
        canvas.restore();
    }

    private void setPaintColor(int color, int[] gradient, int alpha) {
        paint.setColor(color);
        paint.setShader(gradient == null ? null
                : new LinearGradient(0, 0, layout.getWidth(), 0, gradient[0], gradient[1], Shader.TileMode.CLAMP));
        paint.setAlpha(alpha);
    }
}
