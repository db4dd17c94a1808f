/*
 * Renders a view tree into an ARGB_8888 bitmap and writes it as a PNG into a screenshots folder
 * beside the test classes folder. The Activity overload just passes its window's decor view.
 */
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** Needs @GraphicsMode(NATIVE) on the test: draws the decor view into a Bitmap, saves a PNG. */
public final class Screenshots {
    private Screenshots() {}

    public static File snapshot(Activity activity, String name) throws IOException {
        return snapshot(activity.getWindow().getDecorView(), name);
    }

    /** Any window's decor view (a dialog's too). */
    public static File snapshot(View decor, String name) throws IOException {
        // The view must already be laid out: createBitmap throws IllegalArgumentException for a
        // zero width or height.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        // <build folder>/screenshots: target/screenshots, or beside -Dbuild.dir's test-classes
        File dir = new File(new File(Screenshots.class.getResource("Screenshots.class").getPath()).getParentFile().getParentFile(), "screenshots");
        dir.mkdirs();
        File png = new File(dir, name + ".png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality argument 100 is ignored.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return png;
    }
}
