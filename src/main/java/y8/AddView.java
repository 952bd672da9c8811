package y8;

import androidx.fragment.app.Fragment;

import com.valrerex.musicvideomaker.pickphotos.bean.Album;
import com.valrerex.musicvideomaker.pickphotos.bean.Photo;

import java.util.List;

/**
 * The add-photos panel: the library's photo grid and its album list.
 */
public interface AddView {

    void hideAlbums();

    void showAlbums();

    Photo getPhoto(int position);

    void setPhotos(List<Photo> photos);

    void setAlbums(List<Album> albums);

    boolean isReady();

    void setNameText(String msg);

    void refreshPhotos();

    Fragment getFragment();
}
