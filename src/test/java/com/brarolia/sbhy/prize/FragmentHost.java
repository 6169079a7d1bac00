package com.brarolia.sbhy.prize;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.brarolia.sbhy.Backend;
import com.brarolia.sbhy.R;
import com.brarolia.sbhy.attention.PrizeTabFragment;
import com.brarolia.sbhy.ui.activity.PublishPrizeNumActivity;
import com.brarolia.sbhy.ui.activity.ReleasePrizeActivity;

import com.darsh.multipleimageselect.models.Image;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

/**
 * Test support: hosts one fragment (MainActivity hosts the prize tabs in the app), opens screens
 * and closes them again, so that no screen of an earlier step still answers RxBus codes.
 */
public class FragmentHost extends AppCompatActivity {
    private static final List<ActivityController<?>> OPEN = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTheme(R.style.AppTheme);
        super.onCreate(savedInstanceState);
        FrameLayout root = new FrameLayout(this);
        root.setId(R.id.rl);
        setContentView(root);
    }

    static <T extends Fragment> T host(T fragment) {
        FragmentHost host = open(FragmentHost.class, new Intent());
        host.getSupportFragmentManager().beginTransaction().add(R.id.rl, fragment).commitNow();
        Backend.idle();
        return fragment;
    }

    /** Opens the screen as the system does with intent, and waits for its first answers. */
    static <T extends Activity> T open(Class<T> screen, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        OPEN.add(controller);
        Backend.idle();
        return controller.get();
    }

    /** 抽奖管理's 发布抽奖 (PrizeTabFragment), through PublishPrizeNumActivity to the new draw. */
    static ReleasePrizeActivity publishNew() {
        PrizeTabFragment tabs = host(new PrizeTabFragment());
        tabs.getView().findViewById(R.id.release_prize).performClick();
        PublishPrizeNumActivity way = open(PublishPrizeNumActivity.class, shadowOf(tabs.getActivity()).getNextStartedActivity());
        return open(ReleasePrizeActivity.class, shadowOf(way).getNextStartedActivity());
    }

    /** Closes every screen opened here. */
    static void closeAll() {
        for (ActivityController<?> controller : OPEN) {
            controller.pause().stop().destroy();
        }
        OPEN.clear();
        Backend.idle();
    }

    /** The view with id viewId in the adapter row at position of list. */
    static View row(RecyclerView list, int position, int viewId) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        View item = list.findViewHolderForAdapterPosition(position).itemView;
        return item.getId() == viewId ? item : item.findViewById(viewId);
    }

    /** Pictures as the picker hands them on: small PNG files in the app's cache. */
    static ArrayList<Image> pictures(String... names) throws IOException {
        ArrayList<Image> picked = new ArrayList<>();
        for (int i = 0; i < names.length; i++) {
            File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), names[i] + ".png");
            ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", file);
            picked.add(new Image(i, file.getName(), file.getPath(), true));
        }
        return picked;
    }

    /** Runs the main looper until done (work on other threads posts back to it), at most 3 s. */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(30);
            Backend.idle();
        }
        org.junit.Assert.assertTrue(done.getAsBoolean());
    }
}
