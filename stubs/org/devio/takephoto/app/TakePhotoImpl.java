// Stand-in for TakePhoto (org.devio.takephoto), which can't be had here: no registry serves it.
// Written from the app's call sites: the gallery is the system picker (ACTION_GET_CONTENT), the
// camera the system camera (ACTION_IMAGE_CAPTURE, writing through the app's FileProvider
// "<package>.fileprovider"). Picked images are copied into the cache, cropped in-process (centred,
// to CropOptions' shape and size), compressed per the CompressConfig given to onEnableCompress,
// and handed to the listener on the main thread. showCompressDialog is not supported (the app
// passes false).
package org.devio.takephoto.app;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import org.devio.takephoto.compress.CompressConfig;
import org.devio.takephoto.compress.CompressImage;
import org.devio.takephoto.compress.CompressImageImpl;
import org.devio.takephoto.model.CropOptions;
import org.devio.takephoto.model.TImage;
import org.devio.takephoto.model.TResult;
import org.devio.takephoto.model.TakePhotoOptions;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

public class TakePhotoImpl implements TakePhoto {
    private static final int REQUEST_PICK = 0x3101;
    private static final int REQUEST_CAPTURE = 0x3102;
    private static final String KEY_OUTPUT_URI = "takephoto.outputUri";
    private static final String KEY_CROP_OPTIONS = "takephoto.cropOptions";
    private static final String KEY_COMPRESS_CONFIG = "takephoto.compressConfig";
    private static final String KEY_LIMIT = "takephoto.limit";

    private final Activity activity;
    private final TakeResultListener listener;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private TakePhotoOptions takePhotoOptions;
    private CompressConfig compressConfig;
    private CropOptions cropOptions;
    private Uri outputUri;
    private int limit = 1;

    public TakePhotoImpl(Activity activity, TakeResultListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    public void onPickMultiple(int limit) {
        pick(limit, null, null);
    }

    @Override
    public void onPickMultipleWithCrop(int limit, CropOptions options) {
        pick(limit, null, options);
    }

    @Override
    public void onPickFromGallery() {
        pick(1, null, null);
    }

    @Override
    public void onPickFromGalleryWithCrop(Uri outPutUri, CropOptions options) {
        pick(1, outPutUri, options);
    }

    @Override
    public void onPickFromCapture(Uri outPutUri) {
        capture(outPutUri, null);
    }

    @Override
    public void onPickFromCaptureWithCrop(Uri outPutUri, CropOptions options) {
        capture(outPutUri, options);
    }

    @Override
    public void setTakePhotoOptions(TakePhotoOptions options) {
        // The options are stored but read nowhere in this stub, so they change nothing; in the
        // TakePhoto library they steer picking, such as whether its own gallery is used for
        // multiple images and whether the rotation of camera photos is corrected.
        takePhotoOptions = options;
    }

    @Override
    public void onEnableCompress(CompressConfig config, boolean showCompressDialog) {
        compressConfig = config;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            outputUri = savedInstanceState.getParcelable(KEY_OUTPUT_URI);
            cropOptions = (CropOptions) savedInstanceState.getSerializable(KEY_CROP_OPTIONS);
            compressConfig = (CompressConfig) savedInstanceState.getSerializable(KEY_COMPRESS_CONFIG);
            limit = savedInstanceState.getInt(KEY_LIMIT, 1);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putParcelable(KEY_OUTPUT_URI, outputUri);
        outState.putSerializable(KEY_CROP_OPTIONS, cropOptions);
        outState.putSerializable(KEY_COMPRESS_CONFIG, compressConfig);
        outState.putInt(KEY_LIMIT, limit);
    }

    private void pick(int limit, Uri outputUri, CropOptions cropOptions) {
        this.limit = limit;
        this.outputUri = outputUri;
        this.cropOptions = cropOptions;
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        if (limit > 1) {
            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        }
        start(intent, REQUEST_PICK);
    }

    private void capture(Uri outputUri, CropOptions cropOptions) {
        this.limit = 1;
        this.outputUri = outputUri;
        this.cropOptions = cropOptions;
        Uri target = outputUri;
        if ("file".equals(outputUri.getScheme())) {
            // Another app may not be handed a file: Uri; share the file through the FileProvider.
            target = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", new File(outputUri.getPath()));
        }
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, target);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        start(intent, REQUEST_CAPTURE);
    }

    private void start(Intent intent, int requestCode) {
        try {
            activity.startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException e) {
            listener.takeFail(new TResult(new ArrayList<TImage>()), "没有可用的相机或相册");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_PICK && requestCode != REQUEST_CAPTURE) {
            return;
        }
        if (resultCode != Activity.RESULT_OK) {
            listener.takeCancel();
            return;
        }
        final ArrayList<Uri> sources = new ArrayList<>();
        final TImage.FromType fromType;
        if (requestCode == REQUEST_CAPTURE) {
            fromType = TImage.FromType.CAMERA;
            sources.add(outputUri);
        } else {
            fromType = TImage.FromType.OTHER;
            ClipData clip = data != null ? data.getClipData() : null;
            if (clip != null) {
                for (int i = 0; i < clip.getItemCount() && sources.size() < limit; i++) {
                    sources.add(clip.getItemAt(i).getUri());
                }
            } else if (data != null && data.getData() != null) {
                sources.add(data.getData());
            }
        }
        if (sources.isEmpty()) {
            listener.takeFail(new TResult(new ArrayList<TImage>()), "没有选择图片");
            return;
        }
        final boolean fromCamera = requestCode == REQUEST_CAPTURE;
        final CropOptions crop = cropOptions;
        final Uri output = outputUri;
        new Thread(new Runnable() {
            @Override
            public void run() {
                final ArrayList<TImage> images = new ArrayList<>();
                try {
                    for (int i = 0; i < sources.size(); i++) {
                        File file = fromCamera ? new File(sources.get(i).getPath()) : copyToCache(sources.get(i), i);
                        if (crop != null) {
                            File target = output != null && i == 0 ? new File(output.getPath()) : cacheFile("crop", i);
                            crop(file, crop, target);
                            file = target;
                        }
                        images.add(TImage.of(file.getPath(), fromType));
                    }
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            deliver(images);
                        }
                    });
                } catch (final IOException e) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.takeFail(new TResult(images), e.getMessage());
                        }
                    });
                }
            }
        }, "takephoto-pick").start();
    }

    private void deliver(ArrayList<TImage> images) {
        if (compressConfig == null) {
            listener.takeSuccess(new TResult(images));
            return;
        }
        CompressImageImpl.of(activity, compressConfig, images, new CompressImage.CompressListener() {
            @Override
            public void onCompressSuccess(ArrayList<TImage> compressed) {
                listener.takeSuccess(new TResult(compressed));
            }

            @Override
            public void onCompressFailed(ArrayList<TImage> compressed, String msg) {
                listener.takeFail(new TResult(compressed), msg);
            }
        }).compress();
    }

    private File cacheFile(String prefix, int index) {
        File dir = new File(activity.getExternalCacheDir() != null ? activity.getExternalCacheDir() : activity.getCacheDir(), "takephoto");
        dir.mkdirs();
        return new File(dir, prefix + "_" + System.currentTimeMillis() + "_" + index + ".jpg");
    }

    /** Copies a picked image (any Uri the picker returns) into a file of the app's cache. */
    private File copyToCache(Uri uri, int index) throws IOException {
        File file = cacheFile("pick", index);
        InputStream in = activity.getContentResolver().openInputStream(uri);
        if (in == null) {
            throw new IOException("cannot read " + uri);
        }
        OutputStream out = new FileOutputStream(file);
        try {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        } finally {
            in.close();
            out.close();
        }
        return file;
    }

    /**
     * Cuts the largest centred rectangle of the options' shape out of source and scales it to
     * outputX x outputY px (the rectangle's own size when no output size is set) into target.
     */
    private static void crop(File source, CropOptions options, File target) throws IOException {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(source.getPath(), bounds);
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            throw new IOException("not an image: " + source);
        }
        int shapeX = bounds.outWidth;
        int shapeY = bounds.outHeight;
        if (options.getAspectX() > 0 && options.getAspectY() > 0) {
            shapeX = options.getAspectX();
            shapeY = options.getAspectY();
        } else if (options.getOutputX() > 0 && options.getOutputY() > 0) {
            shapeX = options.getOutputX();
            shapeY = options.getOutputY();
        }
        int cropWidth = bounds.outWidth;
        int cropHeight = (int) ((long) cropWidth * shapeY / shapeX);
        if (cropHeight > bounds.outHeight) {
            cropHeight = bounds.outHeight;
            cropWidth = (int) ((long) cropHeight * shapeX / shapeY);
        }
        int outWidth = options.getOutputX() > 0 ? options.getOutputX() : cropWidth;
        int outHeight = options.getOutputY() > 0 ? options.getOutputY() : cropHeight;

        BitmapFactory.Options decode = new BitmapFactory.Options();
        decode.inSampleSize = 1;
        while (cropWidth / (decode.inSampleSize * 2) >= outWidth && cropHeight / (decode.inSampleSize * 2) >= outHeight) {
            decode.inSampleSize *= 2;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(source.getPath(), decode);
        if (bitmap == null) {
            throw new IOException("cannot decode " + source);
        }
        float factor = (float) bitmap.getWidth() / bounds.outWidth;
        int width = Math.max(1, Math.min(bitmap.getWidth(), Math.round(cropWidth * factor)));
        int height = Math.max(1, Math.min(bitmap.getHeight(), Math.round(cropHeight * factor)));
        Bitmap cropped = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - width) / 2, (bitmap.getHeight() - height) / 2, width, height);
        Bitmap scaled = Bitmap.createScaledBitmap(cropped, outWidth, outHeight, true);
        File parent = target.getParentFile();
        if (parent != null) {
            parent.mkdirs();
        }
        OutputStream out = new FileOutputStream(target);
        try {
            scaled.compress(Bitmap.CompressFormat.JPEG, 95, out);
        } finally {
            out.close();
        }
        if (scaled != cropped) {
            scaled.recycle();
        }
        if (cropped != bitmap) {
            cropped.recycle();
        }
        bitmap.recycle();
    }
}
