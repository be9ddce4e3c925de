/*
 * Helpers that drive the editor through the real flow. answerPick taps the home screen's button,
 * checks the pick intent and answers it. openEditor picks a freshly written one-colour PNG, builds
 * the editor from the intent that follows, and waits until the photo has loaded. The rest find
 * thumbnails, render a view to read a pixel and send touches, each advancing the main looper so
 * that posted work runs.
 */
package turban.photoeditor.freeappgamedev;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.concurrent.Callable;

/**
 * Opens the editor as the app does, from a photo made here and picked on the home screen, and
 * reads what it shows.
 */
final class EditorTestSupport {
    /**
     * The photo is 200 by 150; openEditor waits for a shown bitmap of this width.
     */
    static final int PHOTO_WIDTH = 200;
    static final int PHOTO_COLOUR = Color.rgb(0, 96, 100);

    /**
     * Returns what FirstActivity started after the result, or null if it started nothing.
     */
    static Intent answerPick(FirstActivity first, int resultCode, Intent data) {
        first.findViewById(R.id.btnPickPhoto).performClick();
        // Taking the pick off the started list means the final call sees only what the result
        // starts.
        Intent pick = shadowOf(first).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, pick.getData());
        shadowOf(first).receiveResult(pick, resultCode, data);
        return shadowOf(first).getNextStartedActivity();
    }

    static File makePhoto() throws Exception {
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png");
        Bitmap bitmap = Bitmap.createBitmap(PHOTO_WIDTH, 150, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(PHOTO_COLOUR);
        FileOutputStream out = new FileOutputStream(photo);
        // PNG is lossless, so decoded pixels keep PHOTO_COLOUR exactly, as the pixel checks need.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        return photo;
    }

    static PhotoEditToolActivity openEditor() throws Exception {
        FirstActivity first = Robolectric.setupActivity(FirstActivity.class);
        Intent intent = answerPick(first, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(makePhoto())));
        final PhotoEditToolActivity editor = Robolectric.buildActivity(PhotoEditToolActivity.class, intent).setup().get();
        // The photo arrives through work posted from other threads, so its arrival is polled
        // rather than asserted at once.
        settleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return photoWidth(editor) == PHOTO_WIDTH;
            }
        });
        // Lets Picasso's fade-in end.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
        return editor;
    }

    static int photoWidth(Activity editor) {
        ImageView photo = (ImageView) editor.findViewById(R.id.imgView1);
        // Returns -1 while no bitmap is shown, which keeps a poll waiting.
        return photo.getDrawable() instanceof BitmapDrawable ? ((BitmapDrawable) photo.getDrawable()).getBitmap().getWidth() : -1;
    }

    /**
     * Lets the main looper and the clock run until done (Picasso's and AsyncTask's threads post
     * back to it), for a few seconds at most.
     */
    static void settleUntil(Callable<Boolean> done) throws Exception {
        // At most 250 rounds of a 20 ms real sleep and 250 ms of looper time, about 5 s of wall
        // time; it returns quietly if done never holds.
        for (int i = 0; i < 250 && !done.call(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
        }
    }

    static View thumbnail(Activity editor, int recyclerId, int position) {
        // The view with recyclerId must have a group as its first child; position indexes that
        // group's children.
        ViewGroup row = (ViewGroup) ((ViewGroup) editor.findViewById(recyclerId)).getChildAt(0);
        return row.getChildAt(position);
    }

    static void tap(View thumbnail) {
        thumbnail.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    static int pixel(View view, float x, float y) {
        // Only the given view and its children are drawn, at their own size, so x and y are view
        // coordinates.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap.getPixel((int) x, (int) y);
    }

    static boolean touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        return view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    static void drag(View view, float fromX, float fromY, float toX, float toY) {
        touch(view, MotionEvent.ACTION_DOWN, fromX, fromY);
        touch(view, MotionEvent.ACTION_MOVE, toX, toY);
        touch(view, MotionEvent.ACTION_UP, toX, toY);
    }
}
