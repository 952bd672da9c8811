package photoevent;

import com.valrerex.musicvideomaker.pickphotos.bean.Photo;

import org.greenrobot.eventbus.EventBus;

/**
 * A photo was removed from the selection (also from an editor).
 */
public class RemovePhotoEvent {

    private final Photo photo;

    public RemovePhotoEvent(Photo photo) {
        this.photo = photo;
    }

    public Photo getPhoto() {
        return photo;
    }

    public void post() {
        EventBus.getDefault().post(this);
    }
}
