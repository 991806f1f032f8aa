package com.zenlatro.agroshopee;

import android.graphics.Bitmap;
import android.graphics.Canvas;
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
 * main.txt and a picture in main.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h731dp")
public class ShowApp extends ShopTestSupport {

    @Test
    public void start() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView categories = activity.findViewById(R.id.category_recycleview);
        waitUntil(() -> categories.getAdapter() != null && categories.getChildCount() > 0);
        View root = activity.getWindow().getDecorView();
        File dir = new File("target/screen");
        dir.mkdirs();
        Files.write(new File(dir, "main.txt").toPath(), texts(root).getBytes(StandardCharsets.UTF_8));
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(new File(dir, "main.png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen written to " + dir.getAbsolutePath() + " (main.txt, main.png)");
    }
}
