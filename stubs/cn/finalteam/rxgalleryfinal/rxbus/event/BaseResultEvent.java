// Stand-in for RxGalleryFinal's BaseResultEvent: RxGalleryFinal is not served here; the marker
// type of what the gallery hands back.
package cn.finalteam.rxgalleryfinal.rxbus.event;

public interface BaseResultEvent {
}
