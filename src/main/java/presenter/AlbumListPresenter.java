/*
 * Keeps the album list last shown, from an AlbumListEvent or from PhotoLoader after a refresh, so
 * a tapped position can be turned into an AlbumSelectedEvent.
 */
package presenter;

import com.valrerex.musicvideomaker.pickphotos.bean.Album;

import java.util.List;

import contract.AlbumListView;
import pickevent.AlbumListEvent;
import pickevent.AlbumSelectedEvent;

/**
 * The picker's album list: shows the library's albums and posts the one the user chooses.
 */
public class AlbumListPresenter {

    private final AlbumListView view;

    private List<Album> albums;

    public AlbumListPresenter(AlbumListView view) {
        this.view = view;
    }

    private void showAlbums(List<Album> albums) {
        this.albums = albums;
        view.showAlbums(albums);
    }

    public void onAlbumListEvent(AlbumListEvent event) {
        showAlbums(event.getAlbums());
    }

    public void onPhotoListRefreshFinish() {
        // Reads the albums from the PhotoLoader singleton instead of an event.
        showAlbums(PhotoLoader.getInstance().getAlbums());
    }

    public void onAlbumClick(int position) {
        // Taps before any list arrives, or at a position outside it, post nothing.
        if (albums != null && position >= 0 && position < albums.size()) {
            new AlbumSelectedEvent(albums.get(position)).post();
        }
    }
}
