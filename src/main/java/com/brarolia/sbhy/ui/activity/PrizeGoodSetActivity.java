/*
 * Lets the user edit up to three prizes, each with a cover image, further images, a name, a
 * quantity and a pickup mode, and uploads them together on save. Each prize keeps a TImage list:
 * index 0 is the cover, then the detail images, and, while the list has fewer than nine entries,
 * one trailing empty entry that serves as the add slot. onItemClick handles taps, records the
 * target in currentPrize, currentPosition and imagePosition, then opens a dialog or screen.
 * Results come back through RxBus handlers keyed by integer codes and read those fields, so each
 * result applies to whatever was tapped last. Saving validates every prize, assigns image keys and
 * gathers local and downloaded files, then sends them with the prizes as JSON through
 * PrizeJiangUploader, which reports to onSuccess or onFailure.
 */
package com.brarolia.sbhy.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.darsh.multipleimageselect.models.Image;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.brarolia.sbhy.R;
import com.brarolia.sbhy.common.base.BaseActivity2;
import com.brarolia.sbhy.bean.Prize;
import com.brarolia.sbhy.adapter.PrizeListAdapter;
import com.brarolia.sbhy.dialog.BaseDialog;
import com.brarolia.sbhy.dialog.PrizeCountDialog;
import com.brarolia.sbhy.dialog.PrizeModeDialog;
import com.brarolia.sbhy.dialog.UploadPhotoDialog;
import com.brarolia.sbhy.dialog.UploadPrizeJiangDialog;
import com.brarolia.sbhy.request.PrizeJiangUploader;
import com.brarolia.sbhy.util.ActivityUtils;
import com.brarolia.sbhy.util.ImageLoader;
import com.brarolia.sbhy.util.PermissionUtils;
import com.brarolia.sbhy.util.ScreenUtils;
import com.brarolia.sbhy.util.ToastUtils;
import com.brarolia.sbhy.util.ViewBackgroundUtils;
import com.brarolia.sbhy.util.ViewClickUtils;
import com.brarolia.sbhy.rxbus.EventThread;
import com.brarolia.sbhy.rxbus.RxBus;
import com.brarolia.sbhy.rxbus.RxSubscribe;
import com.brarolia.sbhy.ui.view.TakePhotoHelper;
import com.brarolia.sbhy.ui.widget.PublicTitle;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.devio.takephoto.compress.CompressConfig;
import org.devio.takephoto.compress.CompressImage;
import org.devio.takephoto.compress.CompressImageImpl;
import org.devio.takephoto.model.TImage;
import org.devio.takephoto.model.TResult;
import org.devio.takephoto.uitl.TUtils;

/**
 * 设置奖项
 */
public class PrizeGoodSetActivity extends BaseActivity2 {
    /**
     * Prizes being edited; replaced in initView by the list passed in the intent, and serialized
     * whole as the upload's data field on save.
     */
    List<Prize> prizes = new ArrayList<>();
    PublicTitle titleBar;
    /**
     * Index of the prize a pending dialog or picker result applies to; set by the tap that opened
     * it and read later by handlers such as clear, peopleNum, addJiang, camera_permission and
     * photoSelect.
     */
    private int currentPosition;
    /**
     * Index among the prize's detail images, that is its image list from index 1 on; changeImg
     * uses it when isChangingCover is false.
     */
    private int imagePosition;
    RelativeLayout addGoodLayout;
    TextView saveTv;
    RecyclerView goodList;
    PrizeListAdapter adapter;
    PrizeJiangUploader presenter;
    String presenterTag = "PrizeJiangPresenter";
    /**
     * Set only when the camera result on code 250 is a grant; until then image taps go through the
     * storage-then-camera request chain.
     */
    private boolean cameraPermissionGranted = false;
    /**
     * isChangingCover decides whether changeImg replaces index 0 or a detail image; hasChanges
     * makes back and the title arrow ask before finishing.
     */
    boolean isChangingCover = false,hasChanges=false;
    /**
     * Only ever written by check; save validates the prize's own collar_prize instead.
     */
    private int collarType = 0;//1：快递邮寄 2：联系发起人
    /**
     * Prize targeted by cover, photo and pickup-mode results in changeImg, getPhotoSuc and check.
     */
    private Prize currentPrize;
    /**
     * Kept so showConfirmDialog can tell whether a confirm dialog is already on screen.
     */
    private BaseDialog dialog;
    private File photoFile;
    /**
     * Created in initView; handles cover capture, crop, permission callbacks and saved state.
     */
    TakePhotoHelper takePhotoHelper;
    /**
     * 显示确认对话框。若对话框不存在或未显示，创建新对话框并设置结果，然后显示。
     *
     * @param rxBusCode 事件总线代码，用于标识对话框或处理结果
     * @param title 对话框的标题
     * @param cancelStr 对话框的取消按钮文字
     * @param sureStr 对话框的确认按钮文字
     * @param cishu 设置给对话框的结果数据
     * @param isCancel 对话框是否可以取消
     */
    public void showConfirmDialog(int rxBusCode, String title, String cancelStr, String sureStr,
                                   Object cishu, boolean isCancel) {
        // 检查当前对话框是否存在且正在显示，若无则创建新的对话框
        if (dialog == null || !dialog.isShowing()) {
            // A call while a dialog is showing does nothing, so a second back press cannot stack
            // another dialog; rxBusCode selects the handler for the result, e.g. 237 reaches
            // closePrize.
            dialog = new BaseDialog(this, rxBusCode, title, cancelStr, sureStr, isCancel);
            dialog.setResult(cishu);
            dialog.show();
        }
    }

    /**
     * Returns the files reordered by StringComparator, or null for a null or empty map; keys
     * compare as plain strings, so img10 lands between img1 and img2.
     */
    public Map<String, File> sortFileMap(Map<String, File> map) {
        if ((map == null) || map.isEmpty()) {
            return null;
        }
        Map<String, File> sortMap = new TreeMap<>(new StringComparator());
        sortMap.putAll(map);
        return sortMap;
    }

    /**
     * Tap dispatcher; o carries the prize, its index, or a prizeIndex|imageIndex string depending
     * on the view id.
     */
    @Override
    public void onItemClick(View v, Object o) {
        int id = v.getId();
        // Unsaved edits first ask through a confirm dialog on code 237, whose handler finishes;
        // otherwise the screen closes at once.
        if (id == R.id.public_title_left) {
            if (hasChanges){
                showConfirmDialog(237, "确定要放弃编辑奖项吗？", "确定放弃", "继续编辑", "2", false);
            }else {
                finish();
            }

        } else if (id == R.id.save_tv) {
            //保存
            for (int i = 0; i < prizes.size(); i++) {
                // Every prize must pass each check before anything is sent; the first failure
                // shows a toast and stops. An image counts as present when the list holds more
                // than the single empty entry, or when photo already carries saved paths.
                if (prizes.get(i).getTImageList() == null || (prizes.get(i).getTImageList().size() <= 1 && TextUtils.isEmpty(prizes.get(i).getPhoto()))) {
                    ToastUtils.show("请选择奖项图片");
                    return;
                }
                if (TextUtils.isEmpty(prizes.get(i).getPrize_name())) {
                    ToastUtils.show("请输入奖品名称");
                    return;
                }
                // Names are limited to 120 characters after trimming; quantity must be positive
                // and pickup mode must be 1 or 2, the only values check sets.
                if (prizes.get(i).getPrize_name().trim().length() > 120) {
                    ToastUtils.show("奖品名称超过字数限制");
                    return;
                }
                if (prizes.get(i).getPrize_number() <= 0) {
                    ToastUtils.show("请输入奖品数量");
                    return;
                }
                if (!(prizes.get(i).getCollar_prize() == 1 || prizes.get(i).getCollar_prize() == 2)) {
                    ToastUtils.show("请选择领奖方式");
                    return;
                }
            }
            // Loading stays up until onSuccess finishes the screen, onFailure hides it, or a
            // download fails.
            showLoading(R.string.loading_hint, false);


            // lastP is the number of files expected, and the upload fires once that many are
            // collected. With one list entry or none, the count of photo paths is used; otherwise
            // the trailing empty slot is left out, except in a full list of nine whose last entry
            // holds a path. Example: cover, two details and the slot give 4 - 1 = 3.
            int lastP = 0;
            for (int i = 0; i < prizes.size(); i++) {
                if (prizes.get(i).getTImageList() == null || prizes.get(i).getTImageList().size() <= 1) {
                    lastP = lastP + prizes.get(i).getPhoto().split("\\|").length;
                } else {
                    if (prizes.get(i).getTImageList().size() != 9) {
                        lastP = lastP + prizes.get(i).getTImageList().size() - 1;
                    } else {
                        if (TextUtils.isEmpty(prizes.get(i).getTImageList().get(8).getOriginalPath())) {
                            lastP = lastP + prizes.get(i).getTImageList().size() - 1;
                        } else {
                            lastP = lastP + prizes.get(i).getTImageList().size();
                        }
                    }
                }
            }
            Log.e("czb", lastP + "===lastP");
            // Filled directly for local paths and from download callbacks on the main thread; the
            // size check after each put decides when to upload.
            LinkedHashMap<String, File> files = new LinkedHashMap<>();
            // One counter for all prizes, so no key repeats across prizes.
            int imgNumer = 1;
            for (int j = 0; j < prizes.size(); j++) {
                String s = "img" + imgNumer;
                Log.e("czb", "最外层循环key===" + s);
                // Validation guarantees a non-null list here. Every entry, the empty slot
                // included, takes the next key and appends it to the prize's img field, which is
                // reset at the first entry. Example: after a prize that used img1 to img3, a prize
                // with cover, one detail and the slot gets img4|img5|img6.
                for (int n = 0; n < prizes.get(j).getTImageList().size(); n++) {
                    if (n == 0 || TextUtils.equals("null", prizes.get(j).getImg()) || TextUtils.isEmpty(prizes.get(j).getImg())) {
                        prizes.get(j).setImg("");
                    }
                    s = "img" + imgNumer;
                    ++imgNumer;
                    String s2;
                    // The first key goes in without a separator, so img reads img4|img5 rather
                    // than starting with a bar.
                    if (TextUtils.isEmpty(prizes.get(j).getImg())) {
                        s2=prizes.get(j).getImg() + s;
                    } else {
                        s2=prizes.get(j).getImg() + "|" + s;
                    }
                    Log.e("czb", "内层循环s===" + s2);
                    prizes.get(j).setImg(s2);
                    // Only entries with a path add a file; the empty slot keeps its key in img but
                    // puts nothing in files.
                    String originalPath = prizes.get(j).getTImageList().get(n).getOriginalPath();
                    if (!TextUtils.isEmpty(originalPath)) {
                        // Remote paths are downloaded first, so every image is sent as a file.
                        if (originalPath.startsWith("http")) {
                            // Copies are needed because the anonymous classes below can capture
                            // only effectively final locals.
                            int finalLastP = lastP;
                            String finalS = s;
                            Observable.just(originalPath)
                                    .map(new Function<String, File>() {
                                        @Override
                                        public File apply(String path) {
                                            // Runs on a new thread. A null result becomes an
                                            // empty-path File because RxJava 2 refuses null items,
                                            // and the exists check below then treats it as a
                                            // failure.
                                            File f = ImageLoader.getInstance().downloadImage(path);
                                            if (f == null) {
                                                f = new File("");
                                            }
                                            return f;
                                        }
                                    })
                                    .subscribeOn(Schedulers.newThread())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .compose(bindUntilEvent(ActivityEvent.DESTROY))
                                    .subscribe(new Consumer<File>() {
                                        @Override
                                        public void accept(File f) {
                                            // Back on the main thread, a failed download hides
                                            // loading and shows an error; files then stays short
                                            // of lastP, so no upload is sent.
                                            if (f == null || !f.exists()) {
                                                hideLoading();
                                                showToast(R.string.base_info_error_img_hint2);
                                            } else {
                                                files.put(finalS, f);

                                                // Whichever put brings the count to lastP, from a
                                                // download or a local path, sends the upload with
                                                // the prizes serialized to JSON as they are at that
                                                // moment.
                                                if (files.size() >= finalLastP) {
                                                    // 序列化列表数据为JSON字符串
                                                    ObjectMapper om = new ObjectMapper();
                                                    String data = null;
                                                    try {
                                                        // If serialization throws, data stays null and the
                                                        // request is still made with it.
                                                        data = om.writeValueAsString(prizes);
                                                    } catch (JsonProcessingException e) {
                                                        e.printStackTrace();
                                                    }
                                                    Map<String, String> params = new HashMap<>();
                                                    params.put("data", data);
                                                    // 调用接口上传文件和参数

                                                    presenter.uploadPrizeJiang(sortFileMap(files), params);
                                                }
                                            }
                                        }
                                    });
                        } else {
                            // Local paths are added immediately under the current key.
                            files.put(s, new File(originalPath));
                            Log.e("czb", "文件类型key===" + s);
                            Log.e("czb", "文件类型s===" + prizes.get(j).getImg());
                            // Same trigger as the download callback; with only local images the
                            // upload goes out from inside this loop.
                            if (files.size() >= lastP) {
                                // 序列化列表数据为JSON字符串
                                ObjectMapper om = new ObjectMapper();
                                String data = null;
                                try {
                                    data = om.writeValueAsString(prizes);
                                } catch (JsonProcessingException e) {
                                    e.printStackTrace();
                                }
                                Map<String, String> params = new HashMap<>();
                                params.put("data", data);
                                // 调用接口上传文件和参数

                                presenter.uploadPrizeJiang(sortFileMap(files), params);
                            }

                        }
                    }
                }
            }
        } else if (id == R.id.change_iv) {
            // The cover entry goes to ChangePrizeGoodImageActivity; because isChangingCover is
            // set, a path returned on 277 replaces index 0 in changeImg.
            hasChanges=true;
            isChangingCover = true;
            //封面
            currentPrize = (Prize) o;
            Intent intent = new Intent(this, ChangePrizeGoodImageActivity.class);
            intent.putExtra("image", (Serializable) currentPrize.getTImageList().get(0));
            startActivity(intent);
        } else if (id == R.id.add_photo_iv) {
            hasChanges=true;
            isChangingCover = true;
            currentPrize = (Prize) o;
            // No cover yet: take or pick one (230), it comes back cropped on 231.
            if (currentPrize.getTImageList().size() <= 1) {
                new UploadPhotoDialog(this, 230).showDialog();
                return;
            }
            // A cover exists, so it opens for replacement exactly as in the change_iv case.
            Intent intent = new Intent(this, ChangePrizeGoodImageActivity.class);
            intent.putExtra("image", (Serializable) currentPrize.getTImageList().get(0));
            startActivity(intent);
        } else if (id == R.id.type_tv) {
            hasChanges=true;
            currentPrize = (Prize) o;
            // The dialog receives the current mode; its text answer on 242 becomes 1 or 2 in
            // check.
            new PrizeModeDialog(this, 242,currentPrize.getCollar_prize()).show();
        } else if (id == R.id.add_good_rl) {
            // Caps the list at three prizes. A new prize holds only the empty entry, so it has no
            // cover and fails validation until one is added.
            if (prizes.size() >= 3) {
                ToastUtils.show("最多添加三个奖项");
                return;
            }
            hasChanges=true;
            Prize prize = new Prize();
            List<TImage> tImages = new ArrayList<>();
            TImage image = TImage.of("", TImage.FromType.OTHER);
            tImages.add(image);
            prize.setTImageList(tImages);
            prizes.add(prize);
            adapter.notifyDataSetChanged();
        } else if (id == R.id.up_iv) {
            //上移
            currentPosition = (int) o;
            hasChanges=true;
            // o is the prize index; the prize is taken out and reinserted one place earlier, e.g.
            // index 2 moves to 1 and the former 1 shifts to 2.
            Prize prize = prizes.get(currentPosition);
            prizes.remove(prize);
            adapter.notifyDataSetChanged();
            prizes.add(currentPosition - 1, prize);
            adapter.notifyDataSetChanged();
        } else if (id == R.id.down_iv) {
            //下移
            currentPosition = (int) o;
            // Reinserted one place later: removing index 0 from three prizes and adding it at 1
            // swaps it with the former second prize.
            Prize prize = prizes.get(currentPosition);
            hasChanges=true;
            prizes.remove(prize);
            adapter.notifyDataSetChanged();
            prizes.add(currentPosition + 1, prize);
            adapter.notifyDataSetChanged();
        } else if (id == R.id.del_iv) {
            //删除
            currentPosition = (int) o;
            hasChanges=true;
            // currentPosition is kept for clear, subscribed to code 253, which removes that index.
            showConfirmDialog(253, "确定要删除奖项吗？", getString(R.string.dialog_cancel), "删除", "2", true);
        } else if (id == R.id.public_image_view_cancel) {
            //删除照片
            String p = (String) o;
            hasChanges=true;
            // o reads prizeIndex|imageIndex, with the image index counted from the first detail
            // image; 0|1 therefore removes list entry 2 of prize 0 through the sublist view.
            currentPosition = Integer.parseInt(p.split("\\|")[0]);
            imagePosition = Integer.parseInt(p.split("\\|")[1]);
            prizes.get(currentPosition).getTImageList().subList(1, prizes.get(currentPosition).getTImageList().size())
                    .remove(Integer.parseInt(p.split("\\|")[1]));
            // Restores the empty add slot. Below nine entries, one is appended only when the last
            // entry has a path, as after removing from a full list; at zero or nine and above, one
            // is always appended.
            if (prizes.get(currentPosition).getTImageList().size() > 0 && prizes.get(currentPosition).getTImageList().size() < 9) {
                if (!TextUtils.isEmpty(prizes.get(currentPosition).getTImageList().get(prizes.get(currentPosition).getTImageList().size() - 1).getOriginalPath())) {
                    TImage image = TImage.of("", TImage.FromType.OTHER);
                    prizes.get(currentPosition).getTImageList().add(image);
                }
            } else {
                TImage image = TImage.of("", TImage.FromType.OTHER);
                prizes.get(currentPosition).getTImageList().add(image);
            }
            adapter.notifyDataSetChanged();
        } else if (id == R.id.public_image_view) {
            // A detail tap leaves isChangingCover false, so changeImg replaces the detail at
            // imagePosition.
            isChangingCover = false;
            hasChanges=true;
            //添加或更换照片
            String p = (String) o;
            currentPosition = Integer.parseInt(p.split("\\|")[0]);
            imagePosition = Integer.parseInt(p.split("\\|")[1]);
            currentPrize = prizes.get(currentPosition);
            // A tap on the last detail entry while it is empty is the add slot and opens the
            // picker; any other detail opens ChangePrizeGoodImageActivity for that image.
            if (prizes.get(currentPosition).getTImageList().size() > 1) {
                if (imagePosition == prizes.get(currentPosition).getTImageList().subList(1, prizes.get(currentPosition).getTImageList().size()).size() - 1 &&
                        TextUtils.isEmpty(prizes.get(currentPosition).getTImageList().subList(1, prizes.get(currentPosition).getTImageList().size())
                                .get(Integer.parseInt(p.split("\\|")[1])).getOriginalPath())) {
                    if (cameraPermissionGranted) {
                        Intent intent = new Intent(this, PhotoActivity.class);
                        // num is the room left under nine entries: with four entries (cover, two
                        // details, slot) it is 10 - 4 = 6. Picked images return on 247 to
                        // photoSelect.
                        intent.putExtra("num", 10 - prizes.get(currentPosition).getTImageList().size());
                        intent.putExtra("rxBusCode", 247);
                        startActivity(intent);
                    } else {
                        // Without a recorded camera grant, storage is requested first; its result
                        // on 251 leads to the camera request in ime_permission.
                        PermissionUtils.requestPermissions(this, 251, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    }
                } else {
                    Intent intent = new Intent(this, ChangePrizeGoodImageActivity.class);
                    intent.putExtra("image", (Serializable) prizes.get(currentPosition).getTImageList().subList(1, prizes.get(currentPosition).getTImageList().size()).get(Integer.parseInt(p.split("\\|")[1])));
                    startActivity(intent);
                }
            } else {
                // At most one entry means no cover yet. The picker opens with room for 10 - 1 = 9,
                // and photoSelect inserts at index 0, so the first picked image becomes the cover.
                if (cameraPermissionGranted) {
                    Intent intent = new Intent(this, PhotoActivity.class);
                    intent.putExtra("num", 10 - prizes.get(currentPosition).getTImageList().size());
                    intent.putExtra("rxBusCode", 247);
                    startActivity(intent);
                } else {
                    PermissionUtils.requestPermissions(this, 251, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                }
            }
        } else if (id == R.id.add_tv) {
            //添加奖品
            currentPosition = (int) o;
            hasChanges=true;
            // By goods number (0) or from the prize-goods library (1): addGood on 232.
            new UploadPrizeJiangDialog(this, 232).showDialog();
        } else if (id == R.id.num_et) {
            //更改奖品数量
            currentPosition = (int) o;
            hasChanges=true;
            // The dialog starts from the current quantity as text; the new value returns on 278 to
            // peopleNum for this index.
            new PrizeCountDialog(this, 278, prizes.get(currentPosition).getPrize_number() + "").showDialog();
        }
    }

    @RxSubscribe(code = 232, observeOnThread = EventThread.MAIN)
    public void addGood(int type) {
        // Both choices open a screen flagged isJiang; any other type is ignored.
        if (type == 0) {
            //手动添加
            Intent intent = new Intent(this, AddPrizeGoodAutoActivity.class);
            intent.putExtra("isJiang", true);
            startActivity(intent);
        } else if (type == 1) {
            //选择商品
            Intent intent = new Intent(this, PrizeGoodListActivity.class);
            intent.putExtra("isJiang", true);
            startActivity(intent);
        }
    }


    /**
     * Replaces the prize at currentPosition, set by the add_tv tap, with the received one,
     * rebuilding its image list from the |-separated photo paths plus an empty slot when under
     * nine; photo a|b gives [a, b, empty].
     */
    @RxSubscribe(code = 233, observeOnThread = EventThread.MAIN)
    public void addJiang(Prize prize) {
        prize.setCoverImageFile(null);
        String[] s = prize.getPhoto().split("\\|");
        List<TImage> images = new ArrayList<>();
        for (int i = 0; i < s.length; i++) {
            images.add(TImage.of(s[i],TImage.FromType.OTHER));
            // The list is stored once, at the last path; if split yields no parts, the loop never
            // runs and the prize is not stored.
            if (i == s.length - 1) {
                if (images.size() < 9) {
                    images.add(images.size(), TImage.of("",TImage.FromType.OTHER));
                }
                prize.setTImageList(images);
                prizes.set(currentPosition, prize);
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Result of the confirm dialog opened with code 249 after a camera denial; "2", the value
     * given to that dialog, opens the app settings.
     */
    @RxSubscribe(code = 249, observeOnThread = EventThread.MAIN)
    public void cameraFaile(String type) {
        if (TextUtils.equals("2", type)) {
            ActivityUtils.openAppSettings(this);
        }
    }

    /**
     * Last step of the chain started by an image tap. A grant is recorded and opens the picker,
     * sized from the list at currentPosition; a denial offers settings through code 249.
     */
    @RxSubscribe(code = 250, observeOnThread = EventThread.MAIN)
    public void camera_permission(String value) {
        if ("1".equals(value)) {
            cameraPermissionGranted = true;
            Intent intent = new Intent(this, PhotoActivity.class);
            intent.putExtra("num", 10 - prizes.get(currentPosition).getTImageList().size());
            intent.putExtra("rxBusCode", 247);
            startActivity(intent);
        } else {
            showConfirmDialog(249, "相机权限被拒绝,是否去设置", getString(R.string.dialog_cancel),
                    getString(R.string.admin_setting), "2", true);
        }
    }

    /**
     * A new path on 277 replaces the cover when isChangingCover is set, or is inserted at 0 when
     * the list holds only the empty entry; otherwise it replaces the detail at imagePosition
     * through the sublist view.
     */
    @RxSubscribe(code = 277, observeOnThread = EventThread.MAIN)
    public void changeImg(String imgPath) {
        photoFile = new File(imgPath);
        if (isChangingCover) {
            if (currentPrize.getTImageList().size() > 1) {
                currentPrize.getTImageList().remove(0);
                currentPrize.getTImageList().add(0,TImage.of(imgPath,TImage.FromType.OTHER));
            } else {
                currentPrize.getTImageList().add(0,TImage.of(imgPath,TImage.FromType.OTHER));
            }

        } else {
            currentPrize.getTImageList().subList(1, currentPrize.getTImageList().size()).remove(imagePosition);
            currentPrize.getTImageList().subList(1, currentPrize.getTImageList().size()).add(imagePosition,TImage.of(imgPath,TImage.FromType.OTHER));
        }

        adapter.notifyDataSetChanged();
    }

    @RxSubscribe(code = 242, observeOnThread = EventThread.MAIN)
    public void check(String type) {
        // Maps the dialog's text to the stored modes; any other text changes nothing.
        if (TextUtils.equals("快递邮寄", type)) {
            collarType = 1;
            currentPrize.setCollar_prize(1);
            adapter.notifyDataSetChanged();
        } else if (TextUtils.equals("联系发起人", type)) {
            collarType = 2;
            currentPrize.setCollar_prize(2);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Confirmed delete of the prize at currentPosition, set by the del_iv tap; type is not read.
     */
    @RxSubscribe(code = 253, observeOnThread = EventThread.MAIN)
    public void clear(String type) {
        prizes.remove(currentPosition);
        adapter.notifyDataSetChanged();
        ToastUtils.show("已删除");
    }

    @RxSubscribe(code = 237, observeOnThread = EventThread.MAIN)
    public void closePrize(String type) {
        finish();
    }

    @RxSubscribe(code = 231, observeOnThread = EventThread.MAIN)
    public void getPhotoFaile(String emg) {
        // Failure text for the cover capture, shown as received.
        ToastUtils.show(emg);
    }

    /**
     * Cover from capture or a cropped pick. The compressed path replaces index 0, or is inserted
     * there when the list holds only the empty entry, giving [cover, empty].
     */
    @RxSubscribe(code = 231, observeOnThread = EventThread.MAIN)
    public void getPhotoSuc(TResult result) {
        photoFile = new File(result.getImage().getCompressPath());
        if (currentPrize.getTImageList().size() > 1) {
            currentPrize.getTImageList().remove(0);
            currentPrize.getTImageList().add(0,TImage.of(result.getImage().getCompressPath(),TImage.FromType.OTHER));
        } else {
            currentPrize.getTImageList().add(0,TImage.of(result.getImage().getCompressPath(),TImage.FromType.OTHER));
        }
        adapter.notifyDataSetChanged();
    }

    @RxSubscribe(code = 251, observeOnThread = EventThread.MAIN)
    public void ime_permission(String value) {
        // Storage result on 251: a grant goes on to request the camera with 250, and a denial
        // offers settings through code 248.
        if ("1".equals(value)) {
            PermissionUtils.requestPermissions(this, 250, Manifest.permission.CAMERA);
        } else {
            showConfirmDialog(248, "读写手机内部存储权限被拒绝,是否去设置",
                    getString(R.string.dialog_cancel), getString(R.string.admin_setting), "2", true);
        }
    }

    @Override
    public void onFailure(String tag, String code, String msg) {
        // Upload failure from the presenter clears the loading started on save and shows the
        // message.
        hideLoading();
        ToastUtils.show(msg);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results reach takePhotoHelper so the capture and crop started in takeResult can
        // continue.
        takePhotoHelper.handleActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // Same guard as the title arrow, so hardware back cannot skip the abandon prompt.
        if (hasChanges){
            showConfirmDialog(237, "确定要放弃编辑奖项吗？", "确定放弃", "继续编辑", "2", false);
        }else {
            finish();
        }

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_set_prize_good;
    }

    @Override
    protected int getTitleBarType() {
        return 0;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initView, so handlers stop receiving after destroy.
        RxBus.getDefault().unregister(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        takePhotoHelper.handlePermissionResult(requestCode, permissions, grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The helper keeps its capture state across recreation; initView passes the saved bundle
        // back through handleCreate.
        takePhotoHelper.saveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onSuccess(String code, Object cishu) {
        // The result is the saved prize list; its ids are joined with commas, e.g. 5 and 7 give
        // "5,7", and posted on 228 before finishing.
        List<Prize> cishu1 = (List<Prize>) cishu;
        StringBuffer stringBuffer = new StringBuffer();
        for (int i = 0; i < cishu1.size(); i++) {
            if (i == cishu1.size() - 1) {
                stringBuffer.append(cishu1.get(i).getId());
            } else {
                stringBuffer.append(cishu1.get(i).getId());
                stringBuffer.append(",");
            }
        }
        RxBus.getDefault().post(228, stringBuffer.toString());
        finish();
    }

    @RxSubscribe(code = 278, observeOnThread = EventThread.MAIN)
    public void peopleNum(String people) {
        // Empty input stores 0, which save then rejects; only the changed row is redrawn.
        if (!TextUtils.isEmpty(people)) {
            prizes.get(currentPosition).setPrize_number(Integer.parseInt(people));
        } else {
            prizes.get(currentPosition).setPrize_number(0);
        }
        adapter.notifyItemChanged(currentPosition);
    }

    @RxSubscribe(code = 247, observeOnThread = EventThread.MAIN)
    public void photoSelect(ArrayList<Image> images) {
        // Picked images from PhotoActivity: above nine, only the last one is dropped. Each image
        // is then compressed with a max size of 200 * 1024 and max pixel equal to the larger
        // screen side, keeping the raw file.
        showLoading(R.string.loading_hint, true);
        int size = images.size();
        if (size > 9) {
            images.remove(size - 1);
        }
        ArrayList<TImage> tImages = TUtils.getTImagesWithImages(images,TImage.FromType.OTHER);
        int w = ScreenUtils.getScreenWidth();
        int h = ScreenUtils.getScreenHeight();
        CompressImageImpl.of(this,
                new CompressConfig.Builder().setMaxSize(200 * 1024)
                        .setMaxPixel(w > h ? w : h).enableReserveRaw(true).create(), tImages, new CompressImage.CompressListener() {
            @Override
            public void onCompressSuccess(ArrayList<TImage> images) {
                hideLoading();
                // Inserts before the trailing empty slot; if that pushes past nine entries, the
                // last entry, the slot, is dropped. Four entries plus six picked make ten, cut
                // back to nine.
                prizes.get(currentPosition).getTImageList().addAll(prizes.get(currentPosition).getTImageList().size() - 1, images);
                if (prizes.get(currentPosition).getTImageList().size() > 9) {
                    prizes.get(currentPosition).getTImageList().remove(prizes.get(currentPosition).getTImageList().size() - 1);
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onCompressFailed(ArrayList<TImage> images, String msg) {
                // A failed compression discards the whole selection.
                hideLoading();
                ToastUtils.show("图片有误，请重新选择");
            }
        }).compress();
    }

    @RxSubscribe(code = 230, observeOnThread = EventThread.MAIN)
    public void takeResult(int type) {
        // 定义文件保存的路径，使用外部缓存下的临时目录
        File file = new File(getExternalCacheDir(), "/temp/" + System.currentTimeMillis() + ".png");
        // Each capture gets a new timestamped file under the cache's temp folder, which is created
        // if missing.
        if (!file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }
        Uri uri = Uri.fromFile(file);
        // Compression and options are applied before each start. Type 0 captures to uri with crop;
        // type 1 picks one image with crop and ignores uri. The result returns on 231.
        takePhotoHelper.enableCompress(200);
        // 配置TakePhotoHelper实例
        takePhotoHelper.configureOptions();
        // 根据传入的类型决定使用哪种方式获取图像
        if (type == 0) {
            takePhotoHelper.pickFromCaptureWithCrop(uri);
        } else if (type == 1) {
            takePhotoHelper.pickMultipleWithCrop(1);
        }
    }

    @Override
    protected void initData() {
        // The presenter reports back to this activity through onSuccess and onFailure.
        presenter = new PrizeJiangUploader(presenterTag, this);
    }

    @Override
    protected void initListener() {
        // Only these three views are wired here; the adapter created in initView is also given
        // this activity.
        ViewClickUtils.setOnClick(titleBar.getLeftIv(), this);
        ViewClickUtils.setOnClick(saveTv, this);
        ViewClickUtils.setOnClick(addGoodLayout, this);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // The helper is created and restored first and given request code 231, matching the
        // getPhotoSuc and getPhotoFaile subscriptions. Registering on RxBus here lets every dialog
        // and screen result reach this activity.
        takePhotoHelper = new TakePhotoHelper(this);
        takePhotoHelper.handleCreate(savedInstanceState);
        takePhotoHelper.setRequestCode(231);
        // An optional prize list from the starting screen; the rebuild below needs each prize's
        // photo field.
        prizes= (List<Prize>) getIntent().getSerializableExtra("list");
        RxBus.getDefault().register(this);
        titleBar = (PublicTitle) findViewById(R.id.public_title_fl);
        addGoodLayout = (RelativeLayout) findViewById(R.id.add_good_rl);
        goodList = (RecyclerView) findViewById(R.id.good_rv);
        saveTv = (TextView) findViewById(R.id.save_tv);
        titleBar.setTitleTv("设置奖项");
        ViewBackgroundUtils.setRoundBackground(saveTv, 0.0F, 0, 4, R.color.color_fa5151);
        adapter = new PrizeListAdapter(this, this);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        goodList.setFocusableInTouchMode(false);
        goodList.setFocusable(false);
        goodList.setHasFixedSize(true);
        goodList.setLayoutManager(manager);
        goodList.setAdapter(adapter);
        // With no list passed in, editing starts from one blank prize holding only the empty
        // entry.
        if (prizes == null) {
            prizes = new ArrayList<>();
            Prize prize = new Prize();
            List<TImage> images = new ArrayList<>();
            images.add(TImage.of("",TImage.FromType.OTHER));
            prize.setTImageList(images);
            prizes.add(prize);
            adapter.setPrizes(prizes);
        } else {
            // Rebuilds each image list from the |-separated photo paths, the first being the
            // cover, and adds the slot when under nine. Split yields no parts only for a string
            // made of separators, which leaves just the slot.
            for (int i = 0; i < prizes.size(); i++) {
                List<TImage> images = new ArrayList<>();
                String[] s = prizes.get(i).getPhoto().split("\\|");
                if (s.length > 0) {
                    for (int j = 0; j < s.length; j++) {
                        images.add(TImage.of(s[j],TImage.FromType.OTHER));
                        if (j == s.length - 1) {
                            if (images.size() < 9) {
                                images.add(images.size(), TImage.of("",TImage.FromType.OTHER));
                            }
                            prizes.get(i).setTImageList(images);
                        }
                    }
                } else {
                    List<TImage> imagesT = new ArrayList<>();
                    imagesT.add(imagesT.size(), TImage.of("",TImage.FromType.OTHER));
                    prizes.get(i).setTImageList(imagesT);
                }
                // The adapter gets the list after the last prize is rebuilt; for an empty list
                // passed in, this call is never reached.
                if (i == prizes.size() - 1) {
                    adapter.setPrizes(prizes);
                }
            }


        }
    }

    @RxSubscribe(code = 248, observeOnThread = EventThread.MAIN)
    public void writeFaile(String type) {
        // Result of the storage-denied confirm opened with 248; "2" opens the app settings.
        if (TextUtils.equals("2", type)) {
            ActivityUtils.openAppSettings(this);
        }
    }

    /**
     * These string overloads are left empty; this class shows and hides loading through the
     * resource-id forms.
     */
    @Override
    public void showLoading(String s) {

    }

    @Override
    public void hideLoading(String s) {

    }

    /**
     * Natural String order for sortFileMap; keys compare character by character, not by their
     * number.
     */
    class StringComparator implements Comparator<String> {
        @Override
        public int compare(String str1, String str2) {
            return str1.compareTo(str2);
        }
    }
}
