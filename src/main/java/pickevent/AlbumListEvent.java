/*
 * Carries a list of Album objects over the default EventBus; post sends this event to its
 * subscribers.
 */
package pickevent;

import com.valrerex.musicvideomaker.pickphotos.bean.Album;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * The library's albums, read.
 */
public class AlbumListEvent {

    private final List<Album> albums;

    public AlbumListEvent(List<Album> albums) {
        // Stores the given list reference.
        this.albums = albums;
    }

    public List<Album> getAlbums() {
        return albums;
    }

    public void post() {
        EventBus.getDefault().post(this);
    }
}
