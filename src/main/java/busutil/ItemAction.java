package busutil;

import java.io.Serializable;

/**
 * What a list item does when tapped; the tool events post themselves.
 */
public interface ItemAction extends Serializable {

    void perform();
}
