/*
 * Serializable holder of program settings; the option panel reads its search-list flag and item
 * maximum.
 */
import java.io.Serializable;

class ProgramSettings implements Serializable
{
    int cmbSearchFieldFontSizeIndex;

    int cmbSearchFieldFontSizeValue;

    int cmbMaxSearchListItemsIndex;

    int cmbMaxSearchListItemsValue;

    int IndexingCompletionOption;

    boolean chkNoStoreSearchListValue;
}
