/*
 * Reads the bundled template catalog from the app assets and marks each template as downloaded or
 * not by checking for its saved image. It applies unlocks saved in preferences and passes the
 * result to the view, with an ad entry at the front when ads are enabled. load runs this
 * synchronously on each call, with no caching.
 */
package com.valrerex.musicvideomaker.materiallibrary.presenter;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valrerex.musicvideomaker.MusicVideoMakerApplication;
import com.valrerex.musicvideomaker.ad.AdConfig;
import com.valrerex.musicvideomaker.materiallibrary.bean.StoreTemplate;
import com.valrerex.musicvideomaker.materiallibrary.bean.StoreTemplateAd;
import com.valrerex.musicvideomaker.materiallibrary.bean.StoreTemplateAll;
import com.valrerex.musicvideomaker.materiallibrary.bean.StoreTemplates;
import app.util.AppPreferences;
import app.util.CrashReporter;
import billing.ProStatus;
import contract.TemplateListView;
import storage.PathUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class TemplateStoreLoader {
    private TemplateListView view;

    public TemplateStoreLoader(TemplateListView view) {
        this.view = view;
    }

    /**
     * Joins lines without separators. Any read error is logged and the partial or empty text is
     * returned, which loadTemplates treats as nothing to show.
     */
    private String readTemplateJson() {
        StringBuilder sb = new StringBuilder();
        try (BufferedReader bfReader = new BufferedReader(new InputStreamReader(MusicVideoMakerApplication.getInstance().getAssets().open("S/T/X.json")))) {
            String line;
            while ((line = bfReader.readLine()) != null) {
                sb.append(line);
            }
        } catch (Throwable e) {
            CrashReporter.logException(e);
        }
        return sb.toString();
    }

    private void loadTemplates() {
        String json = readTemplateJson();
        if (!TextUtils.isEmpty(json)) {
            Gson gson = new Gson();
            StoreTemplates templates = gson.fromJson(json, StoreTemplates.class);
            List<StoreTemplate> manuals = templates.getTemplates();
            // An empty or absent list leaves the view untouched.
            if (manuals != null && manuals.size() > 0) {
                List<StoreTemplate> freeTemplates = null;
                String json2 = AppPreferences.getInstance().getFreeStoreTemplates();
                if (!TextUtils.isEmpty(json2)) {
                    final Type sceneListType = new TypeToken<List<StoreTemplate>>(){}.getType();
                    freeTemplates = gson.fromJson(json2, sceneListType);
                }
                Log.i("myc", "loadTemplates, freeStoreTemplates: " + json2);
                for (StoreTemplate template : manuals) {
                    // Downloaded status depends only on template.png existing under the template's
                    // id.
                    final String path = PathUtils.getTemplateFilePath(template.getId(), "template.png");
                    File file = new File(path);
                    if (file.exists()) {
                        template.setDownloadStatus(2); // downloaded
                    } else {
                        template.setDownloadStatus(1); // not download
                    }
                    // Saved entries are found by List.indexOf, so matching depends on
                    // StoreTemplate's equals. Non-Pro users lose the unlock once expireTime is at
                    // or before now, while Pro users are unlocked for any listed template.
                    // Templates without an entry keep the unlocked value parsed from the asset.
                    if (freeTemplates != null) {
                        int idx = freeTemplates.indexOf(template);
                        if (idx > -1) {
                            StoreTemplate temp = freeTemplates.get(idx);
                            if (!ProStatus.isPro() && temp.getExpireTime() <= System.currentTimeMillis()) {
                                template.setUnlocked(false);
                            } else {
                                template.setUnlocked(true);
                            }
                        }
                    }
                }

                // The ad entry goes before every template, so with three templates and ads on, the
                // view gets ad, t0, t1, t2.
                List<StoreTemplateAll> alls = new ArrayList<>();
                if (AdConfig.isAdEnabled()) {
                    alls.add(new StoreTemplateAd());
                }
                alls.addAll(manuals);
                view.showTemplates(alls);
            }
        }
    }

    public void load() {
        loadTemplates();
    }

}
