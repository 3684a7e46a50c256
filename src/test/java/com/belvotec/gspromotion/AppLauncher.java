package com.belvotec.gspromotion;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;

import com.belvotec.gspromotion.view.MainActivity;
import com.belvotec.gspromotion.view.StartActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Starts the app as its host would: the launcher StartActivity, then the guide, whose enter button
 * opens the main screen, which loads its data from the backend stand-in (TestMyApplication starts
 * it with the sample data in stubs/). Each screen is saved as a PNG under target/screens/. Not part
 * of the default test run: the README gives its command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
public class AppLauncher {

    @Test
    public void start() throws Exception {
        Activity start = Host.start(StartActivity.class, null);
        save(start, "1-start");
        Host.idleFor(100);

        Activity guide = Host.startNext(start);
        save(guide, "2-guide");
        ViewPager pager = guide.findViewById(R.id.welcome_vp);
        pager.setCurrentItem(2, false);
        Host.idleFor(100);
        save(guide, "3-guide-last");
        guide.findViewById(R.id.btn_enter_main).performClick();

        final MainActivity main = (MainActivity) Host.startNext(guide);
        Host.waitFor(() -> ((LinearLayout) main.findViewById(R.id.ll_qa)).getChildCount() > 0
                && ((LinearLayout) main.findViewById(R.id.ll_live_stream)).getChildCount() > 0
                && ((LinearLayout) main.findViewById(R.id.ll_banner_point)).getChildCount() > 0);
        save(main, "4-main-home");
        main.findViewById(R.id.sv_home).scrollTo(0, 2400);
        save(main, "5-main-stream");
        main.findViewById(R.id.tv_message_qa).performClick();
        save(main, "6-main-qa");
        main.findViewById(R.id.ll_tab_course).performClick();
        save(main, "7-main-course");
    }

    private static void save(Activity activity, String name) throws IOException {
        View decor = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        // A second of frames, as a device draws them, so that scrolls and Fresco's fade-ins end.
        for (int frame = 0; frame < 60; frame++) {
            decor.draw(new Canvas(bitmap));
            Host.idleFor(16);
        }
        File file = new File("target/screens/" + name + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen saved: " + file.getPath());
    }
}
