/*
 * Waits until the category list has been filled from the server, then writes the window's visible
 * texts and a drawn picture of it. It then opens the drawer without animation and writes both
 * again. Native graphics mode makes the views draw real pixels, and the qualifiers give the window
 * a fixed size to draw into.
 */
package com.zenlatro.agroshopee;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.zenlatro.agroshopee.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * The app's start (not a test; the README runs it by name): the shop server stand-in, then
 * MainActivity under Robolectric. What the screen shows is left in target/screen/: the texts in
 * main.txt and a picture in main.png, then the same with the drawer open (drawer.txt, drawer.png).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h731dp")
public class ShowApp extends ShopTestSupport {

    /**
     * A relative path, so the files land under the directory the run starts in.
     */
    private static final String DIR = "target/screen";

    @Test
    public void start() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView categories = activity.findViewById(R.id.category_recycleview);
        // The home screen is written only once the category list holds at least one row.
        waitUntil(() -> categories.getAdapter() != null && categories.getChildCount() > 0);
        write(activity, "main");
        ((DrawerLayout) activity.findViewById(R.id.drawer_layout)).openDrawer(GravityCompat.START, false);
        // A condition that already holds just idles the main looper once, letting the opened
        // drawer lay out before it is drawn.
        waitUntil(() -> true);
        write(activity, "drawer");
        System.out.println("Screen written to " + new File(DIR).getAbsolutePath() + " (main and drawer, .txt and .png)");
    }

    private static void write(MainActivity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        // mkdirs creates the folder when it is missing; files from an earlier run are overwritten.
        new File(DIR).mkdirs();
        Files.write(new File(DIR, name + ".txt").toPath(), texts(root).getBytes(StandardCharsets.UTF_8));
        // The bitmap takes the decor view's laid-out size from the qualifiers; a zero width or
        // height would make createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(new File(DIR, name + ".png"))) {
            // PNG is lossless, so the quality value of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
