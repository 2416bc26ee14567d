/*
 * Base for every page. onCreate applies the status bar style, creates the HTTP client, sets the
 * layout, binds ButterKnife fields, finds the shared title bar views, and then calls initHead,
 * initViews, initData and setOnClickEvents in that order. It also runs the photo flow that
 * subclasses share: showGetPhotoDialog opens the camera (after a permission check) or the gallery,
 * onActivityResult turns the result into a local file, optionally passes it through a square crop,
 * and delivers it to getPhoto. The two loading dialogs are created on first use and then reused.
 */
package com.prisato.base;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prisato.R;
import com.prisato.dialog.GetLoadingDialog;
import com.prisato.dialog.PostLoadingDialog;
import com.prisato.http.MyOkHttpClient;
import com.prisato.http.RequestListener;
import com.prisato.http.VolleyService;
import com.prisato.utils.FileCopyUtils;
import com.prisato.utils.ToastUtil;
import com.yanzhenjie.durban.Controller;
import com.yanzhenjie.durban.Durban;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

import butterknife.ButterKnife;

/**
 * 所有页面的基类：加载布局、绑定控件、标题栏，然后依次调用 initViews / initData / setOnClickEvents
 */
public abstract class BaseActivity extends AppCompatActivity implements RequestListener {
    /**
     * Set to this in onCreate, so it is null before that.
     */
    protected Activity mContext;
    /**
     * Created in onCreate before any subclass hook runs, passing this activity twice.
     */
    protected MyOkHttpClient okHttpClient;
    /**
     * Found by fixed ids in onCreate; any of these four is null when the layout lacks that id, and
     * initHead receives them as they are.
     */
    protected LinearLayout mIconBack;
    protected TextView mTitle;
    protected TextView mTvRight;
    protected ImageView mIvRight;
    /**
     * 子类在 super.onCreate 之前设为 false 时不设置状态栏样式
     */
    protected boolean isFullScreen = true;
    /**
     * Each dialog is created on its first show and reused for the life of the activity.
     */
    private PostLoadingDialog postLoadingDialog;
    private GetLoadingDialog getLoadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (isFullScreen) {
            setStatus();
        }
        mContext = this;
        // Created before setContentView, so requests can be started from any of the hooks below.
        okHttpClient = new MyOkHttpClient(this, this);
        setContentView(getLayoutId());
        // Has to follow setContentView, because it looks up views in the layout just set;
        // @BindView fields are usable from initHead on.
        ButterKnife.bind(this);
        mIconBack = findViewById(R.id.ll_head_back);
        mTitle = findViewById(R.id.tv_head_title);
        mTvRight = findViewById(R.id.tv_head_right);
        mIvRight = findViewById(R.id.iv_head_right);
        // Only layouts with the standard back area get this listener; clickBack finishes by
        // default and can be overridden.
        if (mIconBack != null) {
            mIconBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickBack();
                }
            });
        }
        initHead(mIconBack, mTitle, mTvRight, mIvRight);
        initViews();
        // An IllegalAccessException from initData is printed and swallowed, and setOnClickEvents
        // still runs.
        try {
            initData();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        setOnClickEvents();
    }

    protected abstract void initHead(LinearLayout mIconBack, TextView mTitle, TextView mTvRight, ImageView mIvRight);

    protected abstract int getLayoutId();

    protected abstract void initViews();

    protected abstract void initData() throws IllegalAccessException;

    protected abstract void setOnClickEvents();

    protected void clickBack() {
        finish();
    }

    /**
     * 白色状态栏、深色图标
     */
    protected void setStatus() {
        // Dark status bar icons need API 23, so older versions keep the theme's status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().setStatusBarColor(Color.WHITE);
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    /**
     * 内容画在透明状态栏下面时，给自定义标题栏让出状态栏的高度
     */
    protected void setTitleStatusHeight(RelativeLayout view) {
        // Padding is added only when the translucent status flag is set; the current top padding
        // is kept, so each call adds the height again.
        if ((getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS) == 0) {
            return;
        }
        // The height comes from the framework dimen status_bar_height; if it is not found, the
        // padding grows by 0.
        int resId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        int height = resId > 0 ? getResources().getDimensionPixelSize(resId) : 0;
        view.setPadding(view.getPaddingLeft(), view.getPaddingTop() + height, view.getPaddingRight(), view.getPaddingBottom());
    }

    /**
     * Volley 请求队列，第一次用到时创建
     */
    public VolleyService getService() {
        return VolleyService.getInstance(this);
    }

    public void readyGo(Class<?> clazz) {
        startActivity(new Intent(this, clazz));
    }

    public void showPostProgressDialog() {
        if (postLoadingDialog == null) {
            postLoadingDialog = new PostLoadingDialog(this);
        }
        postLoadingDialog.show();
    }

    public void dismissPostProgressDialog() {
        if (postLoadingDialog != null) {
            postLoadingDialog.dismiss();
        }
    }

    public void showProgressDialog() {
        if (getLoadingDialog == null) {
            getLoadingDialog = new GetLoadingDialog(this);
        }
        getLoadingDialog.show();
    }

    public void dismissProgressDialog() {
        if (getLoadingDialog != null) {
            getLoadingDialog.dismiss();
        }
    }

    /**
     * REQUEST_CAMERA is used both for the camera permission request and for the capture result.
     */
    private static final int REQUEST_CAMERA = 301;
    private static final int REQUEST_ALBUM = 302;
    private static final int REQUEST_CROP = 303;
    /**
     * Static counter added to file names, so two files made in the same millisecond still differ;
     * all activities share it and it is never reset.
     */
    private static int newFileCount = 0;
    /**
     * showGetPhotoDialog(true)：选好的图片先裁成正方形再交给 getPhoto
     */
    private boolean cropPhoto;
    /**
     * 拍照的输出文件；7.0 起不能把 file:// 交给相机，为 null 时取相机返回的缩略图
     */
    private File cameraFile;

    /**
     * 拍照 / 从相册选择，得到的图片文件交给 getPhoto
     */
    protected void showGetPhotoDialog(boolean crop) {
        // Stored now because onActivityResult needs the crop choice later.
        cropPhoto = crop;
        final Dialog dialog = new Dialog(this, R.style.dialog);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_get_photo, null);
        dialog.setContentView(view);
        view.findViewById(R.id.tv_camera).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // 声明了相机权限的应用，没授权时调用相机会抛 SecurityException
                if (ContextCompat.checkSelfPermission(BaseActivity.this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    // The answer arrives in onRequestPermissionsResult, which calls takePhoto if
                    // permission is granted.
                    ActivityCompat.requestPermissions(BaseActivity.this, new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA);
                } else {
                    takePhoto();
                }
            }
        });
        view.findViewById(R.id.tv_album).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startForPhoto(intent, REQUEST_ALBUM);
            }
        });
        view.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // Pins the dialog to the bottom at full width with no decor padding.
        Window win = dialog.getWindow();
        win.getDecorView().setPadding(0, 0, 0, 0);
        win.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = win.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        win.setAttributes(lp);
        dialog.show();
    }

    private void takePhoto() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Cleared on each shot, so a file from an earlier shot is never picked up.
        cameraFile = null;
        // Below API 24 the camera writes the full image to cameraFile. From 24 on, no output is
        // given, and onActivityResult falls back to the thumbnail bitmap in the "data" extra.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            cameraFile = getNewFile();
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraFile));
        }
        startForPhoto(intent, REQUEST_CAMERA);
    }

    private void startForPhoto(Intent intent, int requestCode) {
        try {
            startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException e) {
            // The request code chooses the message: camera for REQUEST_CAMERA, album otherwise.
            ToastUtil.showToast(this, requestCode == REQUEST_CAMERA ? "没有可用的相机" : "没有可用的相册");
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_CAMERA) {
            // An empty grantResults array, which happens when the request is interrupted, counts
            // as a denial.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                takePhoto();
            } else {
                ToastUtil.showToast(this, "请打开照相权限");
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored without a message.
        if (resultCode != RESULT_OK) {
            return;
        }
        File file = null;
        switch (requestCode) {
            case REQUEST_CAMERA:
                // The full image file from takePhoto is preferred; otherwise the thumbnail bitmap
                // is saved into a new file.
                if (cameraFile != null) {
                    file = cameraFile;
                } else if (data != null && data.getExtras() != null && data.getExtras().get("data") instanceof Bitmap) {
                    file = getNewFile();
                    FileCopyUtils.saveMyBitmap((Bitmap) data.getExtras().get("data"), file);
                }
                break;
            case REQUEST_ALBUM:
                if (data != null && data.getData() != null) {
                    // The picked content is copied to a new local file; a failed copy leaves file
                    // null and triggers the error below.
                    file = copyToNewFile(data.getData());
                }
                break;
            case REQUEST_CROP:
                // The crop's first output path goes straight to getPhoto without the existence
                // check below, and the return keeps it from being cropped again.
                ArrayList<String> paths = Durban.parseResult(data);
                if (paths != null && !paths.isEmpty()) {
                    getPhoto(new File(paths.get(0)));
                }
                return;
            default:
                return;
        }
        // Camera and album files reach this point: a missing file shows an error, otherwise
        // cropPhoto decides between cropping and direct delivery.
        if (file == null || !file.exists()) {
            ToastUtil.showToast(this, "获取图片失败");
        } else if (cropPhoto) {
            cropImage(file.getAbsolutePath());
        } else {
            getPhoto(file);
        }
    }

    /**
     * 相册返回的是 content:// 地址，把内容复制成本地文件
     */
    private File copyToNewFile(Uri uri) {
        File file = getNewFile();
        InputStream in = null;
        OutputStream out = null;
        try {
            in = getContentResolver().openInputStream(uri);
            // openInputStream can return null, which is treated as a failed copy.
            if (in == null) {
                return null;
            }
            out = new FileOutputStream(file);
            byte[] buffer = new byte[8192];
            int len;
            // Copies in 8 KB chunks until read returns -1 at end of stream.
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return file;
        } catch (IOException e) {
            // On IOException null is returned, and a partly written file may remain on disk.
            e.printStackTrace();
            return null;
        } finally {
            // Both streams are closed whether the copy succeeded or not; a failure while closing
            // is only printed.
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 裁成正方形（最大 500x500），结果回到 onActivityResult 的 REQUEST_CROP
     */
    private void cropImage(String path) {
        // Produces a 1:1 JPEG at quality 50, with the control bar disabled and only scale
        // gestures; a fresh getNewFile path serves as the output directory.
        Durban.with(this)
                .statusBarColor(Color.parseColor("#666666"))
                .toolBarColor(Color.parseColor("#666666"))
                .inputImagePaths(path)
                .outputDirectory(getNewFile().getAbsolutePath())
                .maxWidthHeight(500, 500)
                .aspectRatio(1, 1)
                .compressFormat(Durban.COMPRESS_JPEG)
                .compressQuality(50)
                .gesture(Durban.GESTURE_SCALE)
                .controller(Controller.newBuilder()
                        .enable(false)
                        .rotation(false)
                        .rotationTitle(true)
                        .scale(true)
                        .scaleTitle(true)
                        .build())
                .requestCode(REQUEST_CROP)
                .start();
    }

    /**
     * showGetPhotoDialog 选到的图片；子类覆盖后处理（上传等）
     */
    protected void getPhoto(File file) {
    }

    /**
     * 应用图片目录下一个新的文件名（文件本身不创建，也可以当目录用）
     */
    protected File getNewFile() {
        // Uses the app's external pictures directory, or a "pictures" folder in the internal cache
        // when external storage gives null.
        File dir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null) {
            dir = new File(getCacheDir(), "pictures");
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // Example: IMG_<millis>_0.jpg, then _1 on the next call, so names stay unique within one
        // process.
        return new File(dir, "IMG_" + System.currentTimeMillis() + "_" + (newFileCount++) + ".jpg");
    }

    /**
     * 打开拨号界面
     */
    protected void call(String phone) {
        // A null or empty number shows a toast instead of opening the dialer.
        if (TextUtils.isEmpty(phone)) {
            ToastUtil.showToast(this, "暂无联系电话");
            return;
        }
        try {
            // ACTION_DIAL only opens the dialer with the number filled in; it places no call and
            // needs no call permission.
            startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone)));
        } catch (ActivityNotFoundException e) {
            ToastUtil.showToast(this, "无法拨打电话");
        }
    }

    protected void hideSoftInput() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // Falls back to the decor view when nothing has focus, so there is always a window token
        // to pass.
        View view = getCurrentFocus() != null ? getCurrentFocus() : getWindow().getDecorView();
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
