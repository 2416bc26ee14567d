// Stand-in for RxGalleryFinal's ImageMultipleResultEvent: RxGalleryFinal is not served here; the
// images picked in one multiple-choice pick (an ArrayList, as the callers cast it).
package cn.finalteam.rxgalleryfinal.rxbus.event;

import cn.finalteam.rxgalleryfinal.bean.MediaBean;

import java.util.ArrayList;
import java.util.List;

public class ImageMultipleResultEvent implements BaseResultEvent {

    private final List<MediaBean> mediaResultList;

    public ImageMultipleResultEvent(ArrayList<MediaBean> mediaResultList) {
        this.mediaResultList = mediaResultList;
    }

    public List<MediaBean> getResult() {
        return mediaResultList;
    }
}
