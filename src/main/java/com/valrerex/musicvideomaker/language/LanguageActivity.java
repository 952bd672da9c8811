/*
 * Lists the available languages and switches the activity locale when the user picks one. The
 * views and adapter are built first, then a presenter is created and asked to load the languages,
 * which it delivers back through `showLanguages`. The adapter marks the picked language, moves it
 * to the top, saves its code and then calls back here. This activity applies the locale, updates
 * the layout direction and posts a change event. Back clicks are handed to the presenter by view
 * id.
 */
package com.valrerex.musicvideomaker.language;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valrerex.musicvideomaker.base.BaseActivity;
import com.valrerex.musicvideomaker.language.adapter.LanguageListAdapter;
import com.valrerex.musicvideomaker.language.bean.Language;
import com.sunfire.photoeditor.collagemaker.R;

import java.util.List;

import contract.LanguageView;
import languagechange.LanguageChangeEvent;
import presenter.LanguagePresenter;

public class LanguageActivity extends BaseActivity implements LanguageView {

    public static void start(Context context) {
        Intent intent = new Intent(context, LanguageActivity.class);
        context.startActivity(intent);
    }

    private LanguagePresenter presenter;
    private LanguageListAdapter adapter;

    private RecyclerView languageList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views must exist before the presenter loads, because `showLanguages` writes into the
        // adapter.
        initialize();
    }

    private void initialize() {
        initViews();
        initPresenter();
    }

    private void initPresenter() {
        presenter = new LanguagePresenter(this);
        presenter.loadLanguages();
    }

    private void initViews() {
        setContentView(R.layout.activity_language);
        findViewById(R.id.back_view).setOnClickListener(backClickListener);

        languageList = findViewById(R.id.language_list_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        languageList.setLayoutManager(layoutManager);

        adapter = new LanguageListAdapter(this);
        adapter.setOnItemClickListener(itemClickListener);
        languageList.setAdapter(adapter);
    }

    /**
     * Forwards only the view id, so the presenter decides what the back button does.
     */
    private View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            presenter.handleClick(v.getId());
        }
    };

    /**
     * Runs after the adapter has already moved the chosen language to index 0. Scrolling to 0
     * therefore brings it into view.
     */
    private LanguageListAdapter.OnItemClickListener itemClickListener = new LanguageListAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(Language language) {
            languageList.scrollToPosition(0);
            String languageCode = language.getCode();
            // A code such as "pt_BR" is split into "pt" and "BR" and set as language plus country.
            // Any parts after the second are ignored.
            if (languageCode.contains("_")) {
                String[] codeParts = languageCode.split("_");
                setLanguage(codeParts[0], codeParts[1]);
            } else {
                setLanguage(language.getCode());
            }
            // The direction is read after `setLanguage`, so it reflects the new locale. It is
            // applied to the decor view and sent with the event.
            int direction = getResources().getConfiguration().getLayoutDirection();
            getWindow().getDecorView().setLayoutDirection(direction);
            new LanguageChangeEvent(language, direction).post();
        }
    };

    @Override
    public void showLanguages(List<Language> languages) {
        adapter.setLanguages(languages);
    }

    /**
     * Hands this activity to code that works through the `LanguageView` contract.
     */
    @Override
    public Activity getActivity() {
        return this;
    }
}
