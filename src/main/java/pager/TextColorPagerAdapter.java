/*
 * Feeds a ViewPager with ATextColorFragment pages and makes a TextView tab for each, labelled with
 * the fragment's title resource.
 */
package pager;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.sunfire.photoeditor.collagemaker.R;
import com.valrerex.musicvideomaker.MusicVideoMakerApplication;
import com.valrerex.musicvideomaker.photomodule.text.ATextColorFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * One page per text colour fragment; each tab shows the page's title.
 */
public class TextColorPagerAdapter extends FragmentPagerAdapter {
    private List<ATextColorFragment> fragments = new ArrayList<>();

    public TextColorPagerAdapter(FragmentManager fragmentManager) {
        super(fragmentManager);
    }

    public void setFragments(List<ATextColorFragment> fragments) {
        // The list passed in is stored as is and the pager is told to reload.
        this.fragments = fragments;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    public View getTabView(int position) {
        // Inflated with the application context and no parent, so the root's layout_ attributes in
        // the layout file are not applied here.
        TextView tabView = (TextView) LayoutInflater.from(MusicVideoMakerApplication.getInstance())
                .inflate(R.layout.text_color_tab_view, null);
        // getTitleRes is a string resource id, so setText looks the text up.
        tabView.setText(fragments.get(position).getTitleRes());
        return tabView;
    }
}
