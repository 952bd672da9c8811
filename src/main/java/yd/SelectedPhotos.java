package yd;

import com.valrerex.musicvideomaker.pickphotos.bean.Photo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The picked photos in their order, shared by the picker and the editors. A photo may be picked
 * more than once; its select count follows every change.
 */
public class SelectedPhotos {

    private static final SelectedPhotos instance = new SelectedPhotos();

    private final List<Photo> photos = new ArrayList<>();

    public static SelectedPhotos getInstance() {
        return instance;
    }

    public List<Photo> getPhotos() {
        return photos;
    }

    public int size() {
        return photos.size();
    }

    public Photo get(int position) {
        return position >= 0 && position < photos.size() ? photos.get(position) : null;
    }

    public void add(Photo photo) {
        photos.add(photo);
        photo.setSelectCount(photo.getSelectCount() + 1);
    }

    public void move(int from, int to) {
        photos.add(to, photos.remove(from));
    }

    public boolean remove(int position) {
        Photo photo = get(position);
        if (photo == null) {
            return false;
        }
        photos.remove(position);
        photo.setSelectCount(photo.getSelectCount() - 1);
        return true;
    }

    public boolean remove(Photo photo) {
        return remove(photos.lastIndexOf(photo));
    }

    public void clear() {
        for (Photo photo : photos) {
            photo.setSelectCount(0);
        }
        photos.clear();
    }

    /**
     * After the library is read again, points the selection at the new photo objects with the
     * same paths and counts them again.
     */
    public void relink(List<Photo> library) {
        Map<String, Photo> byPath = new HashMap<>();
        for (Photo photo : library) {
            byPath.put(photo.getPath(), photo);
        }
        for (int i = 0; i < photos.size(); i++) {
            Photo photo = byPath.get(photos.get(i).getPath());
            if (photo != null) {
                photos.set(i, photo);
            }
            photos.get(i).setSelectCount(0);
        }
        for (Photo photo : photos) {
            photo.setSelectCount(photo.getSelectCount() + 1);
        }
    }
}
