/*
 * Decodes the image at the source_path extra into a size-limited bitmap, hands it to
 * AvatarCropView, and wires the cancel, rotate and done buttons through CropClickListener tags 0,
 * 1 and 2. A missing or undecodable image ends the screen with a toast, and onDestroy recycles the
 * bitmap held by the crop view.
 */
package com.normenex.huibujia;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import com.normenex.huibujia.widget.AvatarCropView;

import unnamed.BaseActivity;
import unnamed.CropClickListener;
import unnamed.ToastUtils;
import unnamed.ViewUtils2;

/**
 * 头像裁剪页:把传入的原图解码后交给 AvatarCropView,提供取消 / 旋转 / 完成三个按钮。
 * 入口:图解不出时提示并退出。
 */
public class AvatarCropActivity extends BaseActivity {
    public static final int DEFAULT_FLAG = 0;

    /**
     * 裁剪视图
     */
    public AvatarCropView cropView;

    /**
     * 进入时打开 activity_avatar_crop 布局，校验入参图路径并解码成位图传给裁剪视图，绑定取消 / 旋转 / 完成三个按钮。
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_avatar_crop);
        ViewUtils2.applyEdgeToEdgePadding(this);

        cropView = findViewById(R.id.cropView);
        String sourcePath = getIntent().getStringExtra("source_path");
        Bitmap bitmap = null;
        if (sourcePath != null && !sourcePath.isEmpty()) {
            // 用 inSampleSize 预缩放到 2 的幂，把裁剪页解码控制在不卡顿的尺寸
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            bounds.inJustDecodeBounds = true;
            // This first pass fills only outWidth and outHeight without allocating pixels; zero or
            // negative sizes mean the file is not a readable image, leaving bitmap null.
            BitmapFactory.decodeFile(sourcePath, bounds);
            if (bounds.outWidth > 0 && bounds.outHeight > 0) {
                BitmapFactory.Options options = new BitmapFactory.Options();
                int max = Math.max(bounds.outWidth, bounds.outHeight);
                int sample = 1;
                while (max / (sample << 1) >= 1600) sample <<= 1;
                options.inSampleSize = sample;
                options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                bitmap = BitmapFactory.decodeFile(sourcePath, options);
            }
        }
        if (bitmap == null) {
            ToastUtils.show(this, R.string.avatar_decode_failed);
            finish();
            return;
        }
        cropView.setBitmap(bitmap);

        findViewById(R.id.btnCropCancel).setOnClickListener(new CropClickListener(this, (byte) 0));
        findViewById(R.id.btnCropRotate).setOnClickListener(new CropClickListener(this, (byte) 1));
        findViewById(R.id.btnCropDone).setOnClickListener(new CropClickListener(this, (byte) 2));
    }

    /**
     * 在退出页面时释放位图，避免裁剪大图长期占用内存。
     */
    @Override
    public final void onDestroy() {
        super.onDestroy();
        if (cropView != null) {
            if (cropView.bitmap != null && !cropView.bitmap.isRecycled()) {
                cropView.bitmap.recycle();
            }
            // Nulling the field after recycle means any later access finds no bitmap instead of a
            // recycled one.
            cropView.bitmap = null;
        }
    }
}
