/*
 * Callback that receives the store's template entries; TemplateListActivity shows only downloaded
 * ones.
 */
package contract;

import com.valrerex.musicvideomaker.materiallibrary.bean.StoreTemplateAll;

import java.util.List;

public interface TemplateListView {

    void showTemplates(List<StoreTemplateAll> templates);
}
