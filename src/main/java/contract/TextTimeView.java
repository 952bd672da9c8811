package contract;

/**
 * The text time page: its bar spans the music video (ms).
 */
public interface TextTimeView {

    void setRange(int min, int max);
}
