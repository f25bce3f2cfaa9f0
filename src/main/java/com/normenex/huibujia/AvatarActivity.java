/*
 * Lets a logged-in user view and replace their avatar. Creation loads the profile through
 * /api/mine/init, and taps on the avatar card or the change button lead to showChooseDialog, which
 * routes to openCamera or to the album. Results come back through onActivityResult, keyed by
 * request code. For 1001 (album) and 1002 (camera), the picked Uri is handed to a background read
 * on the single-thread executor. For 1003 (crop), the cropped file's bytes are read and uploaded.
 * The activity owns both the loading dialog and the executor and releases them in onDestroy, and
 * showLoading and dismissLoading keep at most one dialog referenced.
 */
package com.normenex.huibujia;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;

import java.io.File;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import unnamed.ActionRunnable;
import unnamed.ApiCallbackHandler;
import unnamed.AvatarClickListener;
import unnamed.BaseActivity;
import unnamed.BitmapUtil;
import unnamed.DialogClickListener2;
import unnamed.FileUploader;
import unnamed.HttpApi;
import unnamed.ImageLoader;
import unnamed.LoginChecker;
import unnamed.TaggedHandler;
import unnamed.ToastUtils;
import unnamed.ViewUtils2;

/**
 * 用户头像页面：展示当前头像，支持 相机拍摄 / 相册选取 两种来源，
 * 裁剪返回后读取裁剪图字节并上传。
 */
public class AvatarActivity extends BaseActivity {

    public static final int DEFAULT_FLAG = 0;

    /**
     * 当前头像展示控件
     */
    public ImageView avatarImage;

    /**
     * 当前昵称展示
     */
    public TextView nicknameText;

    /**
     * 公共加载弹框
     */
    public AlertDialog loadingDialog;

    /**
     * 后台执行读取图片的单线程池——这是阻塞工作，不能放主线程。
     */
    public final ExecutorService executor = Executors.newSingleThreadExecutor();

    /**
     * 当前头像 URL；为空时展示默认占位头像。
     */
    public String avatarUrl = "";

    /**
     * 相机拍摄的目标文件 Uri（FileProvider 提供），onActivityResult 中据此读取拍摄结果。
     */
    public Uri cameraUri;

    /**
     * 入口：未登录直接 return；加载布局 → 初始化控件 → 绑定点击 → 拉取个人信息。
     *
     * @param savedInstanceState 上一次被系统回收时的状态
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the login check fails the method returns before any layout or view lookup, so
        // avatarImage, nicknameText and the click handlers stay unset for that instance.
        if (!LoginChecker.requireLogin(this)) return;
        setContentView(R.layout.activity_avatar);
        ViewUtils2.applyEdgeToEdgePadding(this);

        avatarImage = findViewById(R.id.imgAvatar);
        nicknameText = findViewById(R.id.tvNickname);
        // The card and the button use the same listener class, and the byte tag (0 or 1) is what
        // tells the two handlers apart.
        findViewById(R.id.cardAvatar).setOnClickListener(new AvatarClickListener(this, (byte) 0));
        findViewById(R.id.btnChangeAvatar).setOnClickListener(new AvatarClickListener(this, (byte) 1));

        // 进入页面时拉取个人信息
        HttpApi.submitForm("/api/mine/init", null, new ApiCallbackHandler(this, (byte) 6));
    }

    /**
     * 页面销毁时关闭弹框并关闭后台线程池，避免内存泄漏与残留任务。
     */
    @Override
    public final void onDestroy() {
        super.onDestroy();
        dismissLoading();
        // shutdownNow drops reads still queued from onActivityResult and interrupts the one in
        // progress, so pending work does not outlive the page.
        executor.shutdownNow();
    }

    /**
     * 展示"选择图像来源"对话框，选中后分发到相机 / 相册。
     */
    public final void showChooseDialog() {
        // The chosen position follows this array order: 0 opens the camera path and 1 the album
        // path.
        CharSequence[] items = {
                getString(R.string.avatar_choose_camera),
                getString(R.string.avatar_choose_album)
        };
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.avatar_choose_title);
        builder.setItems(items, new DialogClickListener2(this, (byte) 3));
        builder.setNegativeButton(R.string.avatar_cancel, null);
        builder.show();
    }

    /**
     * 检查相机权限;缺权限先申请。已授权时创建临时文件取得 FileProvider Uri
     * 并通过 EXTRA_OUTPUT 交给系统相机写入,授予读写 Uri 权;无相机应用则提示相机不可用。
     */
    public final void openCamera() {
        // Request code 1004 is what onRequestPermissionsResult checks; on grant it calls
        // openCamera again, which then passes this check.
        if (LoginChecker.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            LoginChecker.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 1004);
            return;
        }
        File output = BitmapUtil.createImageFile(this);
        // The authority string must match the FileProvider declared for the app. The Uri is kept
        // in a field because the camera writes to it through EXTRA_OUTPUT, and the 1002 result is
        // read from this field rather than from the returned Intent.
        cameraUri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", output);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        List<ResolveInfo> cameras = getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        // Besides the intent flags, each app that can handle the capture intent gets an explicit
        // read/write grant on the Uri, so whichever one runs can write the photo into the file.
        for (ResolveInfo resolveInfo : cameras) {
            grantUriPermission(resolveInfo.activityInfo.packageName, cameraUri, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        }
        if (cameras.isEmpty()) {
            ToastUtils.show(this, R.string.avatar_camera_unavailable);
            return;
        }
        // Starting can still fail even after the query found a handler, and that failure shows the
        // same camera-unavailable toast.
        try {
            startActivityForResult(intent, 1002);
        } catch (Exception e) {
            ToastUtils.show(this, R.string.avatar_camera_unavailable);
        }
    }

    /**
     * 相机 / 相册返回：在后台线程读取所选图片；
     * 裁剪返回：读取裁剪图字节后上传。
     *
     * @param requestCode 发起调用时携带的标识
     * @param resultCode  调用方返回的结果码
     * @param data        返回的 Intent（相册选图的 Uri / 裁剪结果路径）
     */
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any non-OK result, including a cancelled camera, album or crop screen, is dropped
        // without a message.
        if (resultCode != RESULT_OK) return;
        // 相册选图返回
        if (requestCode == 1001) {
            Uri uri = data == null ? null : data.getData();
            if (uri == null) {
                ToastUtils.show(this, R.string.avatar_pick_failed);
                return;
            }
            showLoading(R.string.avatar_reading);
            // Reads run on the single-thread executor, so two quick results are processed one
            // after another, never in parallel, and the loading dialog is up before the read
            // starts.
            executor.execute(new ActionRunnable(this, uri, (byte) 1));
            return;
        }
        // 相机拍照返回
        if (requestCode == 1002) {
            Uri uri = cameraUri;
            // A null cameraUri means no capture target was set, and it gets the same pick-failed
            // toast as an album result without a Uri.
            if (uri == null) {
                ToastUtils.show(this, R.string.avatar_pick_failed);
                return;
            }
            showLoading(R.string.avatar_reading);
            executor.execute(new ActionRunnable(this, uri, (byte) 1));
            return;
        }
        // 裁剪页返回：读取裁剪图字节后上传
        if (requestCode == 1003) {
            // The cropped file's path comes in the crop_path extra, and a missing extra ends the
            // handling silently.
            String cropPath = data == null ? null : data.getStringExtra("crop_path");
            if (cropPath == null) return;
            File cropped = new File(cropPath);
            byte[] bytes;
            try {
                bytes = BitmapUtil.readBytes(cropped);
            } catch (Exception e) {
                ToastUtils.show(this, R.string.avatar_decode_failed);
                return;
            }
            // An empty file counts as a decode failure, so a zero-byte upload is never started.
            if (bytes.length == 0) {
                ToastUtils.show(this, R.string.avatar_decode_failed);
                return;
            }
            showLoading(R.string.avatar_uploading);
            // The upload callback is given the same byte array along with this activity.
            FileUploader.upload(this, bytes, new TaggedHandler(this, bytes, (byte) 3));
        }
    }

    /**
     * 处理相机权限申请结果:授权则 openCamera() 打开拍照,拒绝则提示不打开相机。
     *
     * @param requestCode  请求码(相机权限为 1004)
     * @param permissions  申请的权限数组
     * @param grantResults 授权结果
     */
    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != 1004) return;
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            openCamera();
        } else {
            ToastUtils.show(this, R.string.avatar_camera_denied);
        }
    }

    /**
     * 根据 avatarUrl 显示头像：空则用默认占位图并清 tag，否则用 ImageLoader 加载。
     */
    public final void showAvatar() {
        if (avatarUrl.isEmpty()) {
            avatarImage.setTag(null);
            avatarImage.setImageResource(R.drawable.ic_avatar_person);
            return;
        }
        // The requested size is 102 dp converted to pixels for the current screen density.
        int size = ViewUtils2.dpToPx(this, 102.0F);
        ImageLoader.load(size, 51, avatarImage, avatarUrl);
    }

    /**
     * 显示公共加载弹框（先关旧弹框），显示对应文案，锁定不可取消。
     *
     * @param messageRes 弹框要显示的文案资源 id
     */
    public final void showLoading(int messageRes) {
        // Dismissing first keeps loadingDialog pointing at the one visible dialog, so a second
        // showLoading never leaves an older dialog stranded on screen.
        dismissLoading();
        // A dialog cannot be shown on a finishing or destroyed activity, whose window is no longer
        // valid; in that case loadingDialog stays null after the dismiss above.
        if (isFinishing() || isDestroyed()) return;
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(messageRes);
        // 弹框不可取消
        builder.setCancelable(false);
        loadingDialog = builder.create();
        loadingDialog.show();
    }

    /**
     * 关闭当前公共加载弹框（若存在并正在显示）。
     */
    public final void dismissLoading() {
        if (loadingDialog != null) {
            if (loadingDialog.isShowing()) loadingDialog.dismiss();
            // Clearing the reference makes repeated calls, such as the one from onDestroy, do
            // nothing.
            loadingDialog = null;
        }
    }
}
