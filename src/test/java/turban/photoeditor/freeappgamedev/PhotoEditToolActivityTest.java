/*
 * Tests the editor screen, reopened for each test through the real home-screen pick. They cover
 * the title, tool buttons and ad banner, panel switching, and the layers that sticker, frame and
 * background thumbnails add to the drawing area, checked as rendered pixels. They also cover save,
 * share, set-as and the back-button dialog. Buttons whose work ends later are clicked through
 * clickAndSettle, which polls until a dialog, a started activity or a toast appears.
 */
package turban.photoeditor.freeappgamedev;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static turban.photoeditor.freeappgamedev.EditorTestSupport.pixel;
import static turban.photoeditor.freeappgamedev.EditorTestSupport.tap;
import static turban.photoeditor.freeappgamedev.EditorTestSupport.thumbnail;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.concurrent.Callable;

import turban.photoeditor.freeappgamedev.util.AppUtils;

@RunWith(RobolectricTestRunner.class)
public class PhotoEditToolActivityTest {
    private PhotoEditToolActivity editor;
    private ViewGroup drawing;

    @Before
    public void openEditor() throws Exception {
        editor = EditorTestSupport.openEditor();
        drawing = (ViewGroup) editor.findViewById(R.id.relMainDrawingLayout);
    }

    private int visibility(int id) {
        return editor.findViewById(id).getVisibility();
    }

    /**
     * New layers are appended, so the last child is the newest.
     */
    private View lastLayer() {
        return drawing.getChildAt(drawing.getChildCount() - 1);
    }

    /**
     * A layer in edit mode draws its red delete handle on the top-left corner of its bitmap, which
     * starts centred in the drawing area.
     */
    private boolean selected(View layer, int bitmapWidth, int bitmapHeight) {
        // Reads only this layer's own rendering. For example, a 400 by 300 area and a 60 by 60
        // bitmap give (170, 120); the spot is right only while the bitmap is small enough not to
        // be scaled down.
        return pixel(layer, (drawing.getWidth() - bitmapWidth) / 2f, (drawing.getHeight() - bitmapHeight) / 2f) == Color.RED;
    }

    @Test
    public void opensWithTitleToolsPhotoAndBanner() {
        assertEquals("Turban Photo Editor", ((TextView) editor.findViewById(R.id.txtTitleMain)).getText().toString());
        for (int id : new int[]{R.id.imgBtnSAVE, R.id.imgBtnSHARE, R.id.imgBtnSetting}) {
            assertNotNull(((ImageButton) editor.findViewById(id)).getDrawable());
        }
        assertEquals(EditorTestSupport.PHOTO_WIDTH, EditorTestSupport.photoWidth(editor));
        // The banner shows while the reported network is connected, as it is by default here.
        assertEquals(View.VISIBLE, visibility(R.id.linear_ads));
    }

    @Test
    public void bannerIsHiddenWithoutNetwork() {
        // With no active network reported, a freshly built editor hides the banner; it gets no
        // intent, and only the banner is checked.
        shadowOf((ConnectivityManager) editor.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        editor = Robolectric.setupActivity(PhotoEditToolActivity.class);
        assertEquals(View.GONE, visibility(R.id.linear_ads));
    }

    @Test
    public void eachPanelShowsAloneAndCancelReturnsToMainOptions() {
        // Each row holds the button that opens a panel, the panel, and the panel's cancel button.
        int[][] panels = {
                {R.id.btnSTICKERS, R.id.relBottomStickers, R.id.imgbtnCancelStickers},
                {R.id.btnFRAME, R.id.relBottomFrame, R.id.imgbtnCancelTurban},
                {R.id.btnbackground, R.id.relBottomBackground, R.id.imgbtnCancelBG}};
        for (int[] panel : panels) {
            editor.findViewById(panel[0]).performClick();
            assertEquals(View.GONE, visibility(R.id.linearMain));
            for (int[] other : panels) {
                // Only the opened panel is visible, and the main options stay hidden while it is.
                assertEquals(other == panel ? View.VISIBLE : View.GONE, visibility(other[1]));
            }
            editor.findViewById(panel[2]).performClick();
            assertEquals(View.VISIBLE, visibility(R.id.linearMain));
            assertEquals(View.GONE, visibility(panel[1]));
        }
    }

    @Test
    public void stickerTapLaysItSelectedAndPickPastTheListAddsNothing() {
        int layers = drawing.getChildCount();
        tap(thumbnail(editor, R.id.recleviewStickers, 0));
        View first = lastLayer();
        tap(thumbnail(editor, R.id.recleviewStickers, 1));
        assertEquals(layers + 2, drawing.getChildCount());
        // Both layers are checked at the centred 60 by 60 corner: the newest shows its red delete
        // handle there and the earlier one does not.
        assertTrue(selected(lastLayer(), 60, 60));
        assertFalse(selected(first, 60, 60));

        // Three stickers fill positions 0 to 2, so 3 is past the list: nothing is added, and a
        // later tap still adds a layer.
        editor.onStickerSelected(3);
        assertEquals(layers + 2, drawing.getChildCount());
        tap(thumbnail(editor, R.id.recleviewStickers, 2));
        assertEquals(layers + 3, drawing.getChildCount());
    }

    @Test
    public void frameTapLaysItSelected() {
        int layers = drawing.getChildCount();
        // Frame 1 is 120 by 80, so its handle sits at the top-left corner of that centred size.
        tap(thumbnail(editor, R.id.recleviewTurban, 1));
        assertEquals(layers + 1, drawing.getChildCount());
        assertTrue(selected(lastLayer(), 120, 80));
    }

    @Test
    public void backgroundTapSetsItBehindThePhoto() {
        tap(thumbnail(editor, R.id.recleviewBG, 1));
        // The photo is wider than the area's shape, so the background shows above it.
        assertEquals(Color.rgb(248, 187, 208), pixel(drawing, 5, 5));
        // Halfway down at the left edge the photo covers the background, while row 5 falls in the
        // band above it.
        assertEquals(EditorTestSupport.PHOTO_COLOUR, pixel(drawing, 5, drawing.getHeight() / 2f));
    }

    private void clickAndSettle(int buttonId) throws Exception {
        editor.findViewById(buttonId).performClick();
        EditorTestSupport.settleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Save ends in a dialog, share and set-as in a started chooser, and a failed save
                // in a toast.
                return ShadowDialog.getLatestDialog() != null || shadowOf(editor).peekNextStartedActivity() != null
                        || ShadowToast.getLatestToast() != null;
            }
        });
    }

    @Test
    public void saveWritesThePictureWithoutHandlesAndShowsItsPath() throws Exception {
        tap(thumbnail(editor, R.id.recleviewStickers, 1));
        final boolean[] drawnOffMainThread = {false};
        // A probe layer that records any draw off the main thread; the save must not render the
        // drawing area from another thread.
        drawing.addView(new View(editor) {
            @Override
            protected void onDraw(Canvas canvas) {
                drawnOffMainThread[0] |= Looper.myLooper() != Looper.getMainLooper();
            }
        }, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Lays out and draws the probe once before the save.
        shadowOf(Looper.getMainLooper()).idle();
        clickAndSettle(R.id.imgBtnSAVE);
        assertFalse(drawnOffMainThread[0]);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Save Picture", shadowOf(dialog).getTitle());
        File saved = new File(shadowOf(dialog).getMessage().toString());
        // The dialog's message is the saved file's path, directly inside AppUtils.folderName under
        // external storage.
        assertEquals(new File(Environment.getExternalStorageDirectory(), AppUtils.folderName), saved.getParentFile());

        Bitmap picture = BitmapFactory.decodeStream(new FileInputStream(saved));
        // The saved picture is the drawing area at its own width.
        assertEquals(drawing.getWidth(), picture.getWidth());
        assertEquals(EditorTestSupport.PHOTO_COLOUR, picture.getPixel(5, drawing.getHeight() / 2));
        // One pixel inside the top-left corner of the centred 60 by 60 sticker, where the screen
        // shows the red handle; the file holds the sticker's own pixel there instead.
        assertEquals(Color.rgb(67, 160, 71), picture.getPixel((drawing.getWidth() - 60) / 2 + 1, (drawing.getHeight() - 60) / 2 + 1));

        // The negative button closes the dialog.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void saveThatCannotWriteSaysSoInsteadOfShowingAPath() throws Exception {
        // A file where the folder should be: the picture cannot be written.
        new FileOutputStream(new File(Environment.getExternalStorageDirectory(), AppUtils.folderName)).close();
        clickAndSettle(R.id.imgBtnSAVE);
        // A failed write shows no dialog, only a toast.
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals("Could not save the picture", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Clicks the button, checks the chooser's action and title, and returns the intent it wraps.
     */
    private Intent chooserTarget(int buttonId, String title, String action) throws Exception {
        clickAndSettle(buttonId);
        Intent chooser = shadowOf(editor).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(title, chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent target = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(action, target.getAction());
        return target;
    }

    @Test
    public void shareSavesAndSendsTheFile() throws Exception {
        Uri stream = chooserTarget(R.id.imgBtnSHARE, "Share Image", Intent.ACTION_SEND).getParcelableExtra(Intent.EXTRA_STREAM);
        // Share saves first: the stream Uri points at a file that exists.
        assertTrue(new File(stream.getPath()).isFile());
    }

    @Test
    public void setAsWallpaperSavesAndOffersTheFile() throws Exception {
        // Set-as also saves first and passes the file as the intent's data.
        Uri data = chooserTarget(R.id.imgBtnSetting, "Set As", Intent.ACTION_ATTACH_DATA).getData();
        assertTrue(new File(data.getPath()).isFile());
    }

    private void answerBack(int button) {
        // Back does not leave at once: it opens a dialog, and the given button is clicked with the
        // looper run so its handler completes.
        editor.onBackPressed();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void backAsksFirstThenYesGoesHomeClearingTheTask() {
        // No keeps the editor open and starts nothing.
        answerBack(DialogInterface.BUTTON_NEGATIVE);
        assertFalse(editor.isFinishing());
        assertNull(shadowOf(editor).getNextStartedActivity());

        answerBack(DialogInterface.BUTTON_POSITIVE);
        Intent home = shadowOf(editor).getNextStartedActivity();
        assertEquals(FirstActivity.class.getName(), home.getComponent().getClassName());
        // Both flags must be set, so home starts as a new task with the old one cleared.
        int clearTask = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK;
        assertEquals(clearTask, home.getFlags() & clearTask);
        assertTrue(editor.isFinishing());
    }
}
