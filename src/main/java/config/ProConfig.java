package config;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.valrerex.musicvideomaker.photomodule.adjust.bean.Adjust;
import com.valrerex.musicvideomaker.photomodule.background.bean.Background;
import com.valrerex.musicvideomaker.photomodule.ratio.bean.Ratio;
import com.valrerex.musicvideomaker.pickphotos.bean.Photo;
import com.valrerex.musicvideomaker.phototemplate.bean.Template;
import com.xiaopo.flying.sticker.Sticker;
import com.xiaopo.flying.sticker.StickerView;
import com.yinghe.whiteboardlib.view.SketchView;

import java.util.ArrayList;
import java.util.List;

import stickeritem.TextSticker;
import transitionevent.SelectTransitionEvent;

/**
 * The state of the photo being edited, shared by the editor's canvas and its panels.
 */
public class ProConfig {

    private static final ProConfig instance = new ProConfig();

    private Template currentTemplate;
    private Ratio ratio;
    private int border = 4;
    private int corner;
    private String replacePath;
    private int doodleStrokeType = SketchView.STROKE_TYPE_DRAW;
    private int doodleStrokeColor = Color.RED;
    private int doodleSize = 10;
    private List<Adjust> adjusts;
    private int selectedIndex;
    private Background background;
    private int backgroundScrollPosition;
    private int colorScrollPosition;
    private int gradientScrollPosition;
    private int textureScrollPosition;
    private int stickerTabIndex;
    private StickerView stickerView;
    private int videoDuration;
    private List<Photo> photos = new ArrayList<>();
    private int photoIndex = -1;
    private boolean processing;
    private boolean fit;
    private Bitmap frameBitmap;
    private int photoTime = 3;
    private int transition;
    private int layout;

    public static ProConfig getInstance() {
        return instance;
    }

    /**
     * A new edit starts from the defaults: square, the default border and corner, the first
     * layout, white background, no frame, no adjust, 3 s a photo and no transition. The panels keep
     * their list places and sticker tab.
     */
    public void startNewEdit() {
        ratio = null;
        border = 4;
        corner = 0;
        background = null;
        adjusts = null;
        selectedIndex = 0;
        frameBitmap = null;
        fit = false;
        photoTime = 3;
        transition = SelectTransitionEvent.NONE;
        layout = 0;
    }

    /**
     * True while the music video's photos are being processed (loaded into the preview or saved).
     */
    public boolean isProcessing() {
        return processing;
    }

    public void setProcessing(boolean processing) {
        this.processing = processing;
    }

    /**
     * The music video's photos, and the one on show.
     */
    public List<Photo> getPhotos() {
        return photos;
    }

    public void setPhotos(List<Photo> photos) {
        this.photos = photos;
    }

    public int getPhotoIndex() {
        return photoIndex;
    }

    public void setPhotoIndex(int photoIndex) {
        this.photoIndex = photoIndex;
    }

    /**
     * True when the music video's photos fill the square (cut to it), false when they keep their
     * whole picture.
     */
    public boolean isFit() {
        return fit;
    }

    public void setFit(boolean fit) {
        this.fit = fit;
    }

    public Bitmap getFrameBitmap() {
        return frameBitmap;
    }

    public void setFrameBitmap(Bitmap frameBitmap) {
        this.frameBitmap = frameBitmap;
    }

    /**
     * The seconds each photo of the music video shows.
     */
    public int getPhotoTime() {
        return photoTime;
    }

    public void setPhotoTime(int photoTime) {
        this.photoTime = photoTime;
    }

    /**
     * How the music video passes from a photo to the next (SelectTransitionEvent's kinds).
     */
    public int getTransition() {
        return transition;
    }

    public void setTransition(int transition) {
        this.transition = transition;
    }

    /**
     * The collage's layout: 0 the grid, 1 the grid turned.
     */
    public int getLayout() {
        return layout;
    }

    public void setLayout(int layout) {
        this.layout = layout;
    }

    public Template getCurrentTemplate() {
        return currentTemplate;
    }

    public void setCurrentTemplate(Template currentTemplate) {
        this.currentTemplate = currentTemplate;
    }

    /**
     * The canvas ratio; null means square.
     */
    public Ratio getRatio() {
        return ratio;
    }

    public void setRatio(Ratio ratio) {
        this.ratio = ratio;
    }

    /**
     * Space around each cell, in dp.
     */
    public int getBorder() {
        return border;
    }

    public void setBorder(int border) {
        this.border = border;
    }

    /**
     * Corner radius of each cell, in dp.
     */
    public int getCorner() {
        return corner;
    }

    public void setCorner(int corner) {
        this.corner = corner;
    }

    /**
     * The photo last chosen in the replace panel for the selected cell.
     */
    public String getReplacePath() {
        return replacePath;
    }

    public void setReplacePath(String replacePath) {
        this.replacePath = replacePath;
    }

    public int getDoodleStrokeType() {
        return doodleStrokeType;
    }

    public int getDoodleStrokeColor() {
        return doodleStrokeColor;
    }

    public int getDoodleSize() {
        return doodleSize;
    }

    /**
     * The sticker panel's last tab, shown again when the panel opens.
     */
    public int getStickerTabIndex() {
        return stickerTabIndex;
    }

    public void setStickerTabIndex(int stickerTabIndex) {
        this.stickerTabIndex = stickerTabIndex;
    }

    /**
     * The music video's sticker layer, for the sticker time list.
     */
    public StickerView getStickerView() {
        return stickerView;
    }

    public void setStickerView(StickerView stickerView) {
        this.stickerView = stickerView;
    }

    /**
     * The music video's length in ms.
     */
    public int getVideoDuration() {
        return videoDuration;
    }

    public void setVideoDuration(int videoDuration) {
        this.videoDuration = videoDuration;
    }

    /**
     * The adjust panel's adjusts, with their values, that the canvas applies to its photos.
     */
    public List<Adjust> getAdjusts() {
        return adjusts;
    }

    public void setAdjusts(List<Adjust> adjusts) {
        this.adjusts = adjusts;
    }

    /**
     * The frame picked last, as its place in the frame list; 0 is no frame.
     */
    public int getSelectedIndex() {
        return selectedIndex;
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    /**
     * The background on the canvas, with what was chosen in it; null is white.
     */
    public Background getBackground() {
        return background;
    }

    public void setBackground(Background background) {
        this.background = background;
    }

    /**
     * Where the background panel's lists were last used, to show them there again.
     */
    public int getBackgroundScrollPosition() {
        return backgroundScrollPosition;
    }

    public void setBackgroundScrollPosition(int backgroundScrollPosition) {
        this.backgroundScrollPosition = backgroundScrollPosition;
    }

    public int getColorScrollPosition() {
        return colorScrollPosition;
    }

    public void setColorScrollPosition(int colorScrollPosition) {
        this.colorScrollPosition = colorScrollPosition;
    }

    public int getGradientScrollPosition() {
        return gradientScrollPosition;
    }

    public void setGradientScrollPosition(int gradientScrollPosition) {
        this.gradientScrollPosition = gradientScrollPosition;
    }

    public int getTextureScrollPosition() {
        return textureScrollPosition;
    }

    public void setTextureScrollPosition(int textureScrollPosition) {
        this.textureScrollPosition = textureScrollPosition;
    }

    public void setDoodleStrokeType(int doodleStrokeType) {
        this.doodleStrokeType = doodleStrokeType;
    }

    public void setDoodleStrokeColor(int doodleStrokeColor) {
        this.doodleStrokeColor = doodleStrokeColor;
    }

    public void setDoodleSize(int doodleSize) {
        this.doodleSize = doodleSize;
    }

    /**
     * The text selected on the open editor's sticker layer, or null; the text panels work on it.
     */
    public TextSticker getCurrentTextSticker() {
        Sticker sticker = stickerView == null ? null : stickerView.getCurrentSticker();
        return sticker instanceof TextSticker ? (TextSticker) sticker : null;
    }
}
