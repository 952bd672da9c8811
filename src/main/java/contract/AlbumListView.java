/*
 * Callback that receives the albums to show.
 */
package contract;

import com.valrerex.musicvideomaker.pickphotos.bean.Album;

import java.util.List;

public interface AlbumListView {

    void showAlbums(List<Album> albums);
}
