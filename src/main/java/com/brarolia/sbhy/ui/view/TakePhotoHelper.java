/*
 * Wraps the TakePhoto library for one Activity. It lazily builds a permission-checking TakePhoto
 * proxy and offers capture, gallery and multi-pick calls, each with optional cropping and
 * compression. The outcome is posted on RxBus under the caller's request code. The host Activity
 * must forward its onCreate, onSaveInstanceState, onActivityResult and permission-result callbacks
 * to the matching methods here, so the library can restore its state and resume a call that was
 * waiting on permissions.
 */
package com.brarolia.sbhy.ui.view;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.brarolia.sbhy.util.ScreenUtils;
import com.brarolia.sbhy.rxbus.RxBus;

import org.devio.takephoto.app.TakePhoto;
import org.devio.takephoto.app.TakePhotoImpl;
import org.devio.takephoto.compress.CompressConfig;
import org.devio.takephoto.model.CropOptions;
import org.devio.takephoto.model.InvokeParam;
import org.devio.takephoto.model.TContextWrap;
import org.devio.takephoto.model.TResult;
import org.devio.takephoto.model.TakePhotoOptions;
import org.devio.takephoto.permission.InvokeListener;
import org.devio.takephoto.permission.PermissionManager;
import org.devio.takephoto.permission.TakePhotoInvocationHandler;

public class TakePhotoHelper implements TakePhoto.TakeResultListener, InvokeListener {
    Activity activity;
    TakePhoto takePhoto;
    InvokeParam invokeParam;
    boolean aspectCrop = false;

    public TakePhotoHelper(Activity activity) {
        this.activity = activity;
    }

    /**
     * The crop methods use this 480 by 480 pixel output unless setCropSize changes it.
     */
    int cropWidth = 480;
    int cropHeight = 480;
    /**
     * Results and failures are posted on RxBus under this key, which stays 0 if it is never set.
     */
    int requestCode;


    public void setRequestCode(int requestCode) {
        this.requestCode = requestCode;
    }

    public void setCropSize(int cropWidth, int cropHeight) {
        this.cropWidth = cropWidth;
        this.cropHeight = cropHeight;
    }

    /**
     * maxSize is in kilobytes, so 200 gives a 204800 byte limit. The longer pixel side is capped
     * at the screen's larger dimension, and the raw image is kept.
     */
    public void enableCompress(int maxSize) {
        CompressConfig config;
        int w = ScreenUtils.getScreenWidth();
        int h = ScreenUtils.getScreenHeight();
        config = new CompressConfig.Builder()

                //设置压缩后图片大小
                .setMaxSize(maxSize * 1024)
                .setMaxPixel(w>h?w:h)
                .enableReserveRaw(true)
                .create();
        getTakePhoto().onEnableCompress(config, false);
    }

    public void configureOptions() {
        TakePhotoOptions.Builder builder = new TakePhotoOptions.Builder();
        builder.setWithOwnGallery(true);
        getTakePhoto().setTakePhotoOptions(builder.create());
    }

    public CropOptions buildCropOptions(int w, int h) {
        CropOptions.Builder builder = new CropOptions.Builder();

        // With aspectCrop set, the crop box is locked to the w:h ratio as well as scaled to a w by
        // h output; otherwise only the output size is fixed.
        if (aspectCrop) {
            builder.setAspectX(w).setAspectY(h);
            builder.setOutputX(w).setOutputY(h);
        } else {
            builder.setOutputX(w).setOutputY(h);
        }
        builder.setWithOwnCrop(true);
        return builder.create();
    }

    public TakePhoto getTakePhoto() {
        if (takePhoto == null) {
            // The proxy sends each TakePhoto call through invoke below for a permission check
            // before it reaches TakePhotoImpl, and this object receives the results as the
            // listener.
            takePhoto = (TakePhoto) TakePhotoInvocationHandler.of(this).bind(new TakePhotoImpl(activity, this));
        }
        return takePhoto;
    }

    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        getTakePhoto().onActivityResult(requestCode, resultCode, data);
    }

    public void handleCreate(Bundle savedInstanceState) {
        getTakePhoto().onCreate(savedInstanceState);
    }

    public void pickFromCapture(Uri imageUri) {
        getTakePhoto().onPickFromCapture(imageUri);
    }

    public void pickFromCaptureWithCrop(Uri imageUri) {
        getTakePhoto().onPickFromCaptureWithCrop(imageUri, buildCropOptions(cropWidth, cropHeight));
    }

    public void pickFromGallery() {
        getTakePhoto().onPickFromGallery();
    }

    @Override
    public PermissionManager.TPermissionType invoke(InvokeParam invokeParam) {
        PermissionManager.TPermissionType type = PermissionManager.checkPermission(TContextWrap.of(activity), invokeParam.getMethod());
        // A WAIT result means permissions were requested. The pending call is stored so
        // handlePermissionResult can hand it back to the library once the user answers.
        if (PermissionManager.TPermissionType.WAIT.equals(type)) {
            this.invokeParam = invokeParam;
        }
        return type;
    }

    public void pickFromGalleryWithCrop(Uri imageUri) {
        getTakePhoto().onPickFromGalleryWithCrop(imageUri, buildCropOptions(cropWidth, cropHeight));
    }

    public void pickMultiple(int limit) {
        getTakePhoto().onPickMultiple(limit);
    }

    public void pickMultipleWithCrop(int limit) {
        getTakePhoto().onPickMultipleWithCrop(limit, buildCropOptions(cropWidth, cropHeight));
    }

    public void handlePermissionResult(int requestCode, String[] permissions, int[] grantResults) {

        PermissionManager.TPermissionType type = PermissionManager.onRequestPermissionsResult(requestCode, permissions, grantResults);

        PermissionManager.handlePermissionsResult(activity, type, invokeParam, this);
    }

    public void saveInstanceState(Bundle outState) {
        getTakePhoto().onSaveInstanceState(outState);
    }

    public void setAspectCrop(boolean aspectCrop) {
        this.aspectCrop = aspectCrop;
    }

    @Override
    public void takeCancel() {

    }

    @Override
    public void takeFail(TResult tResult, String s) {
        // Success and failure share one request code, so subscribers tell them apart by payload
        // type: a String message for a failure and a TResult for a success. A cancellation posts
        // nothing.
        RxBus.getDefault().post(requestCode, s);
    }

    @Override
    public void takeSuccess(TResult tResult) {
        RxBus.getDefault().post(requestCode, tResult);
    }
}
