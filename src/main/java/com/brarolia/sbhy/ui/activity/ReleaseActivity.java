/*
 * Lets a merchant write a release with up to nine photos and submit it as one multipart request.
 * The images list backs the grid. Photos come from the camera through takePhotoHelper (event 1202)
 * or from the gallery through PhotoActivity (event 1203), and both paths go through addImages.
 * Removing a photo may bring back the add cell. The monthly quota is loaded at start and checked
 * only at publish time, and publishing is not blocked if it has not arrived.
 */
package com.brarolia.sbhy.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brarolia.sbhy.R;
import com.brarolia.sbhy.adapter.ReleasePhotoAdapter2;
import com.brarolia.sbhy.bean.PublishAndRefreshBean;
import com.brarolia.sbhy.common.base.BaseActivity2;
import com.brarolia.sbhy.dialog.NoNumberDialog;
import com.brarolia.sbhy.dialog.UploadPhotoDialog;
import com.brarolia.sbhy.request.MerchantReleaseNumberLoader;
import com.brarolia.sbhy.request.ReleaseMultipart;
import com.brarolia.sbhy.rxbus.EventThread;
import com.brarolia.sbhy.rxbus.RxBus;
import com.brarolia.sbhy.rxbus.RxSubscribe;
import com.brarolia.sbhy.ui.view.TakePhotoHelper;
import com.brarolia.sbhy.ui.widget.PublicTitle;
import com.brarolia.sbhy.util.ViewClickUtils;
import com.darsh.multipleimageselect.models.Image;

import org.devio.takephoto.model.TImage;
import org.devio.takephoto.model.TResult;
import org.devio.takephoto.uitl.TUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 发布动态. A description and up to 9 photos (the last cell of the grid adds photos, from the
 * camera or the gallery) go up as one multipart release; a used-up monthly quota opens
 * NoNumberDialog instead. After a release 30 is posted so the console recounts.
 */
public class ReleaseActivity extends BaseActivity2 {

    PublicTitle titleBar;
    EditText contentEt;
    RecyclerView photoRv;
    TextView publishTv;
    ReleasePhotoAdapter2 photoAdapter;
    /**
     * The photos, then one entry with empty paths: the add cell, dropped once there are 9 photos.
     */
    List<TImage> images = new ArrayList<>();
    /**
     * Set up in initView with request code 1202, the same code as takeResult's event, and
     * onActivityResult passes results on to it.
     */
    TakePhotoHelper takePhotoHelper;
    /**
     * Null until the quota loads, and it stays null if that request fails, since onFailure ignores
     * it.
     */
    PublishAndRefreshBean number;
    MerchantReleaseNumberLoader numberPresenter;
    String numberTag = "MerchantReleaseNumberPresenter";
    ReleaseMultipart releasePresenter;
    String releaseTag = "ReleasePresenter";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_release;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        titleBar = findViewById(R.id.public_title_fl);
        titleBar.setTitleTv("发布动态");
        contentEt = findViewById(R.id.content_et);
        photoRv = findViewById(R.id.photo_rv);
        publishTv = findViewById(R.id.publish_tv);
        images.add(TImage.of("", TImage.FromType.OTHER));
        photoAdapter = new ReleasePhotoAdapter2(this, this);
        // Four columns, so eight photos plus the add cell fill two rows and put the add cell alone
        // in a third.
        photoRv.setLayoutManager(new GridLayoutManager(this, 4));
        photoRv.setAdapter(photoAdapter);
        photoAdapter.setImages(images, false);
        takePhotoHelper = new TakePhotoHelper(this);
        takePhotoHelper.setRequestCode(1202);
    }

    @Override
    public void initData() {
        numberPresenter = new MerchantReleaseNumberLoader(numberTag, this);
        numberPresenter.loadMerchantReleaseNumber();
        releasePresenter = new ReleaseMultipart(releaseTag, this);
    }

    @Override
    public void initListener() {
        ViewClickUtils.setOnClick(titleBar.getLeftIv(), this);
        ViewClickUtils.setOnClick(publishTv, this);
    }

    @Override
    public void onItemClick(View v, Object data) {
        int id = v.getId();
        if (id == R.id.public_title_left) {
            finish();
        } else if (id == R.id.public_image_view) {
            // Only the add cell, the entry with an empty path, opens the picker; tapping a photo
            // does nothing.
            if (TextUtils.isEmpty(images.get((int) data).getOriginalPath())) {
                new UploadPhotoDialog(this, 1201).showDialog();
            }
        } else if (id == R.id.public_image_view_cancel) {
            // After a removal, a list whose last entry is a photo had no add cell, meaning it was
            // full. Nine photos minus one leave eight, and the add cell is appended to make nine
            // entries.
            images.remove((int) data);
            if (!TextUtils.isEmpty(images.get(images.size() - 1).getOriginalPath())) {
                images.add(TImage.of("", TImage.FromType.OTHER));
            }
            photoAdapter.notifyDataSetChanged();
        } else if (id == R.id.publish_tv) {
            // Only a loaded quota with nothing left blocks publishing: 0 remaining opens
            // NoNumberDialog.
            if (number != null && number.getRelease_surplus() <= 0) {
                new NoNumberDialog(this, 1).show();
                return;
            }
            // File parts are named img1, img2, … in grid order.
            Map<String, File> files = new HashMap<>();
            for (TImage image : images) {
                if (!TextUtils.isEmpty(image.getOriginalPath())) {
                    // The add cell is skipped by its empty path, and numbering follows the map's
                    // size so there are no gaps. Three photos become img1, img2 and img3.
                    files.put("img" + (files.size() + 1), new File(image.getOriginalPath()));
                }
            }
            Map<String, String> params = new HashMap<>();
            params.put("dynamic_title", contentEt.getText().toString().trim());
            // The loading view stays until onSuccess or onFailure for the release tag hides it.
            showLoading(R.string.loading_hint, false);
            releasePresenter.submit(files, params);
        }
    }

    /**
     * UploadPhotoDialog's choice: 0 camera, 1 gallery (PhotoActivity answers on 1203).
     */
    @RxSubscribe(code = 1201, observeOnThread = EventThread.MAIN)
    public void photoType(Integer type) {
        if (type == 0) {
            // The camera writes into the app's external cache under temp, in a file named by the
            // current time, and the folder is created first if missing.
            File file = new File(getExternalCacheDir(), "/temp/" + System.currentTimeMillis() + ".png");
            if (!file.getParentFile().exists()) {
                file.getParentFile().mkdirs();
            }
            takePhotoHelper.configureOptions();
            takePhotoHelper.pickFromCapture(Uri.fromFile(file));
        } else {
            Intent intent = new Intent(this, PhotoActivity.class);
            // images holds the photos plus the add cell, so 10 - size is the number of photos
            // still allowed. With 4 photos there are 5 entries, and 5 more may be picked.
            intent.putExtra("num", 10 - images.size());
            intent.putExtra("rxBusCode", 1203);
            startActivity(intent);
        }
    }

    @RxSubscribe(code = 1202, observeOnThread = EventThread.MAIN)
    public void takeResult(TResult result) {
        ArrayList<TImage> taken = new ArrayList<>();
        taken.add(result.getImage());
        addImages(taken);
    }

    @RxSubscribe(code = 1203, observeOnThread = EventThread.MAIN)
    public void photoSelect(ArrayList<Image> selected) {
        addImages(TUtils.getTImagesWithImages(selected, TImage.FromType.OTHER));
    }

    /**
     * New photos go before the add cell; at 9 photos the add cell is dropped.
     */
    private void addImages(List<TImage> added) {
        // Inserting at size - 1 puts the new photos before the add cell. Example: 8 photos plus 3
        // picked make 12 entries. Trimming removes the add cell and then the last two new photos,
        // leaving nine.
        images.addAll(images.size() - 1, added);
        while (images.size() > 9) {
            images.remove(images.size() - 1);
        }
        photoAdapter.notifyDataSetChanged();
    }

    @Override
    public void onSuccess(String tag, Object data) {
        if (TextUtils.equals(tag, numberTag)) {
            number = (PublishAndRefreshBean) data;
        } else if (TextUtils.equals(tag, releaseTag)) {
            hideLoading();
            showToast("发布成功");
            // Event 30 makes listeners recount before the screen closes.
            RxBus.getDefault().post(30, "");
            finish();
        }
    }

    @Override
    public void onFailure(String tag, String code, String message) {
        // Quota failures are ignored; only a failed release hides the loading view and shows the
        // message.
        if (TextUtils.equals(tag, releaseTag)) {
            hideLoading();
            showToast(message);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The helper sees every result first, so a camera capture is handled there before the base
        // class runs.
        takePhotoHelper.handleActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }
}
