package pickevent;

import com.valrerex.musicvideomaker.pickphotos.bean.Photo;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Photos for the grid: the camera tile first, then the chosen album.
 */
public class PhotoListEvent {

    private final List<Photo> photos;

    public PhotoListEvent(List<Photo> photos) {
        this.photos = photos;
    }

    public List<Photo> getPhotos() {
        return photos;
    }

    public void post() {
        EventBus.getDefault().post(this);
    }
}
