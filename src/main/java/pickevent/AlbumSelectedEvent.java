/*
 * Carries one chosen Album over the default EventBus; post delivers this object to the subscribers
 * registered for its type.
 */
package pickevent;

import com.valrerex.musicvideomaker.pickphotos.bean.Album;

import org.greenrobot.eventbus.EventBus;

/**
 * The user chose an album.
 */
public class AlbumSelectedEvent {

    private final Album album;

    public AlbumSelectedEvent(Album album) {
        this.album = album;
    }

    public Album getAlbum() {
        return album;
    }

    public void post() {
        EventBus.getDefault().post(this);
    }
}
