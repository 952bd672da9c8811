package contract;

import androidx.fragment.app.Fragment;

import com.valrerex.musicvideomaker.pickphotos.bean.Photo;

import java.util.List;

public interface PhotoListView {

    void refreshList();

    void setPhotos(List<Photo> photos);

    /**
     * The fragment that starts the camera and receives its result.
     */
    Fragment getFragment();
}
