/*
 * Receives the photo template results to show, as Serializable items.
 */
package views;

import java.io.Serializable;
import java.util.List;

public interface PhotoTemplateResultView {
    void showResults(List<Serializable> results);
}
