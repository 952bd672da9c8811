/*
 * Receives the music video results to show, as Serializable items.
 */
package views;

import java.io.Serializable;
import java.util.List;

public interface MusicVideoResultView {
    void showResults(List<Serializable> results);
}
