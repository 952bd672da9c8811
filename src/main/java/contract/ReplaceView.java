package contract;

import androidx.fragment.app.Fragment;

import com.valrerex.musicvideomaker.pickphotos.bean.Album;
import com.valrerex.musicvideomaker.pickphotos.bean.Photo;

import java.util.List;

/**
 * View half of ReplacePresenter: the panel that picks another photo for the selected cell.
 */
public interface ReplaceView {

    void showAlbumList();

    void hideAlbumList();

    void showPhotos(List<Photo> photos);

    void showAlbums(List<Album> albums);

    Photo getPhoto(int index);

    Fragment getFragment();

    void setTitle(String title);
}
