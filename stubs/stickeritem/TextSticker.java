// Stand-in for the sticker library (not served here): a sticker showing a text.
package stickeritem;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.xiaopo.flying.sticker.Sticker;

public class TextSticker extends Sticker {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String text = "";

    public TextSticker() {
        paint.setTextSize(64);
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    @Override
    public int getWidth() {
        return Math.max((int) paint.measureText(text), 1);
    }

    @Override
    public int getHeight() {
        return (int) (paint.descent() - paint.ascent());
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.drawText(text, 0, -paint.ascent(), paint);
    }
}
