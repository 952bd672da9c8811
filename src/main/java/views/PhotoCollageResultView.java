/*
 * Receives the photo collage results to show, as Serializable items.
 */
package views;

import java.io.Serializable;
import java.util.List;

public interface PhotoCollageResultView {
    void showResults(List<Serializable> results);
}
