/*
 * Builds the emoji page once. Each asset folder under Stickers/Emoji becomes a group header row
 * followed by one row per file in it. Tapping an emoji row loads its picture and posts it as the
 * sticker to add.
 */
package stickerpresenter;

import android.graphics.drawable.Drawable;

import com.valrerex.musicvideomaker.photomodule.sticker.bean.Emoji;

import java.util.ArrayList;
import java.util.List;

import stickerevent.SelectStickerEvent;
import stickerview.EmojiView;

/**
 * The emoji page: each group folder under the assets' Stickers/Emoji, its title, then its emoji.
 */
public class EmojiPresenter {

    private static final String EMOJI_DIR = StickerFiles.ASSET + "Stickers/Emoji";

    private final EmojiView view;
    private boolean loaded;

    public EmojiPresenter(EmojiView view) {
        this.view = view;
    }

    /**
     * Loads the emoji the first time the page shows.
     */
    public void onResume() {
        // The list is built once per presenter; later resumes leave what the view already shows.
        if (loaded) {
            return;
        }
        List<Emoji> emojis = new ArrayList<>();
        for (String group : StickerFiles.list(EMOJI_DIR)) {
            emojis.add(new Emoji(Emoji.TYPE_GROUP, group, null));
            String dir = EMOJI_DIR + "/" + group;
            for (String name : StickerFiles.list(dir)) {
                emojis.add(new Emoji(Emoji.TYPE_EMOJI, name, dir + "/" + name));
            }
        }
        loaded = true;
        view.showEmojis(emojis);
    }

    public void onEmojiClicked(Emoji emoji) {
        // Group header rows have no path, so a tap on one is ignored.
        if (emoji.getType() != Emoji.TYPE_EMOJI) {
            return;
        }
        Drawable drawable = StickerFiles.loadDrawable(emoji.getPath());
        // A picture that fails to load posts nothing.
        if (drawable != null) {
            new SelectStickerEvent(drawable).post();
        }
    }
}
