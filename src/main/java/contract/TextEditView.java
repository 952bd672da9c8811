package contract;

/**
 * The text spacing page: letter and line spacing.
 */
public interface TextEditView {

    void setLetterSpacing(int letterSpacing);

    void setLetterSpacingText(int letterSpacing);

    void setLineSpacing(int lineSpacing);

    void setLineSpacingText(int lineSpacing);
}
