// Stand-in for RxGalleryFinal's ImageLoaderType: RxGalleryFinal is not served here; only the
// loader the app names is kept.
package cn.finalteam.rxgalleryfinal.imageloader;

public enum ImageLoaderType {
    GLIDE
}
