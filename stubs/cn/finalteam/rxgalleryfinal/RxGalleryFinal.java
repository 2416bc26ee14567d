// Stand-in for RxGalleryFinal: its picker screen is not served here, so openGallery hands over the
// images found in the device's Pictures folder (newest first, up to the number asked for).
package cn.finalteam.rxgalleryfinal;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;

import cn.finalteam.rxgalleryfinal.bean.MediaBean;
import cn.finalteam.rxgalleryfinal.imageloader.ImageLoaderType;
import cn.finalteam.rxgalleryfinal.rxbus.RxBusResultDisposable;
import cn.finalteam.rxgalleryfinal.rxbus.event.BaseResultEvent;
import cn.finalteam.rxgalleryfinal.rxbus.event.ImageMultipleResultEvent;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

public class RxGalleryFinal {

    private static final List<String> IMAGE_EXTENSIONS =
            Arrays.asList("jpg", "jpeg", "png", "gif", "webp", "bmp");

    private final Context context;
    private boolean multiple;
    private int maxSize = 1;
    private RxBusResultDisposable<? extends BaseResultEvent> subscriber;

    private RxGalleryFinal(Context context) {
        this.context = context;
    }

    public static RxGalleryFinal with(Context context) {
        return new RxGalleryFinal(context);
    }

    /** Images are all this picker offers. */
    public RxGalleryFinal image() {
        return this;
    }

    /** Lets more than one image be handed over (up to maxSize). */
    public RxGalleryFinal multiple() {
        multiple = true;
        return this;
    }

    public RxGalleryFinal maxSize(int maxSize) {
        this.maxSize = maxSize;
        return this;
    }

    /** The picker draws no thumbnails here, so the loader choice changes nothing. */
    public RxGalleryFinal imageLoader(ImageLoaderType imageLoaderType) {
        return this;
    }

    public RxGalleryFinal subscribe(RxBusResultDisposable<? extends BaseResultEvent> subscriber) {
        this.subscriber = subscriber;
        return this;
    }

    /**
     * Picks the newest images of the Pictures folder (at most maxSize, or one without multiple())
     * and hands them to the subscriber on the main thread, then completes. With nothing to pick,
     * nothing is handed over, as when the user leaves the picker.
     */
    @SuppressWarnings("unchecked")
    public void openGallery() {
        final RxBusResultDisposable<ImageMultipleResultEvent> target =
                (RxBusResultDisposable<ImageMultipleResultEvent>) subscriber;
        int limit = multiple ? maxSize : 1;
        if (target == null || limit <= 0) {
            return;
        }
        List<File> images = findImages();
        if (images.isEmpty()) {
            return;
        }
        final ArrayList<MediaBean> picked = new ArrayList<>();
        for (int i = 0; i < images.size() && i < limit; i++) {
            MediaBean bean = new MediaBean();
            bean.setOriginalPath(images.get(i).getAbsolutePath());
            picked.add(bean);
        }
        new Handler(context.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                target.onNext(new ImageMultipleResultEvent(picked));
                target.onComplete();
            }
        });
    }

    private static List<File> findImages() {
        List<File> images = new ArrayList<>();
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        File[] files = dir == null ? null : dir.listFiles();
        if (files == null) {
            return images;
        }
        for (File f : files) {
            String name = f.getName();
            int dot = name.lastIndexOf('.');
            if (f.isFile() && dot >= 0
                    && IMAGE_EXTENSIONS.contains(name.substring(dot + 1).toLowerCase(Locale.ROOT))) {
                images.add(f);
            }
        }
        Collections.sort(images, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                int byTime = Long.compare(b.lastModified(), a.lastModified());
                return byTime != 0 ? byTime : a.getName().compareTo(b.getName());
            }
        });
        return images;
    }
}
