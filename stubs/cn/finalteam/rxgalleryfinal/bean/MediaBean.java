// Stand-in for RxGalleryFinal's MediaBean: RxGalleryFinal is not served here; a picked image is
// known by its absolute file path.
package cn.finalteam.rxgalleryfinal.bean;

public class MediaBean {

    private String originalPath;

    public String getOriginalPath() {
        return originalPath;
    }

    public void setOriginalPath(String originalPath) {
        this.originalPath = originalPath;
    }
}
