package contract;

import android.text.Layout;

/**
 * The text edit page: letter and line spacing, alignment, shadow and turn.
 */
public interface TextEditView {

    void setLetterSpacing(int letterSpacing);

    void setLetterSpacingText(int letterSpacing);

    void setLineSpacing(int lineSpacing);

    void setLineSpacingText(int lineSpacing);

    void setAlignment(Layout.Alignment alignment);

    void setShadow(boolean shadow);

    void setDegree(int degree);

    void setDegreeText(int degree);
}
