/*
 * Receives the freestyle photo results to show, as Serializable items.
 */
package views;

import java.io.Serializable;
import java.util.List;

public interface PhotoFreestyleResultView {
    void showResults(List<Serializable> results);
}
