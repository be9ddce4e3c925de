package turban.photoeditor.freeappgamedev;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static turban.photoeditor.freeappgamedev.EditorTestSupport.drag;
import static turban.photoeditor.freeappgamedev.EditorTestSupport.pixel;
import static turban.photoeditor.freeappgamedev.EditorTestSupport.tap;
import static turban.photoeditor.freeappgamedev.EditorTestSupport.thumbnail;

import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Layers laid through the editor's sticker panel; each sticker bitmap is 60 x 60 and starts
 * centred on (cx, cy). Touches go to the drawing area, which hands them to its layers.
 */
@RunWith(RobolectricTestRunner.class)
public class StickerViewTest {
    private static final int CIRCLE = Color.rgb(229, 57, 53), SQUARE = Color.rgb(67, 160, 71);
    private PhotoEditToolActivity editor;
    private ViewGroup drawing;
    private float cx, cy;

    @Before
    public void openEditor() throws Exception {
        editor = EditorTestSupport.openEditor();
        drawing = (ViewGroup) editor.findViewById(R.id.relMainDrawingLayout);
        // Each sticker starts centred here, so the touches and pixels below are offsets from (cx,
        // cy).
        cx = drawing.getWidth() / 2f;
        cy = drawing.getHeight() / 2f;
    }

    private View laySticker(int position) {
        tap(thumbnail(editor, R.id.recleviewStickers, position));
        // A new sticker is taken as the last child, which is the one drawn on top.
        return drawing.getChildAt(drawing.getChildCount() - 1);
    }

    @Test
    public void touchSelectsRaisesAndMovesTheLayerUnderItOnly() {
        View circle = laySticker(0);
        View square = laySticker(1);
        // Both stickers sit on the centre, and the square, laid last, takes the touch and moves
        // 100 to the right.
        drag(drawing, cx, cy, cx + 100, cy);
        assertEquals(SQUARE, pixel(square, cx + 100, cy));
        // Red is the delete handle at the selected layer's corner (-30, -30), so centre (cx + 100,
        // cy) gives (cx + 70, cy - 30).
        assertEquals(Color.RED, pixel(square, cx + 70, cy - 30));

        // The moved square no longer covers the centre, so the touch passes through to the circle.
        drag(drawing, cx, cy, cx - 50, cy + 40);
        assertEquals(drawing.getChildCount() - 1, drawing.indexOfChild(circle));
        assertEquals(CIRCLE, pixel(circle, cx - 50, cy + 40));
        assertEquals(0, pixel(circle, cx, cy - 25));
        assertEquals(Color.RED, pixel(circle, cx - 80, cy + 10));
        // Only the selected layer shows its handles.
        assertNotEquals(Color.RED, pixel(square, cx + 70, cy - 30));
    }

    @Test
    public void deleteHandleRemovesTheLayer() {
        View square = laySticker(1);
        assertTrue(EditorTestSupport.touch(drawing, MotionEvent.ACTION_DOWN, cx - 30, cy - 30));
        assertEquals(-1, drawing.indexOfChild(square));
    }

    @Test
    public void resizeHandleScalesAndTurnsAboutTheCentre() {
        View square = laySticker(1);
        // From the corner (30, 30) off the centre to (60, -60): twice the size, a quarter turn back.
        drag(drawing, cx + 30, cy + 30, cx + 60, cy - 60);
        assertEquals(SQUARE, pixel(square, cx + 55, cy + 55));
        // Turning (-30, -30) a quarter turn back and doubling it gives (-60, 60).
        assertEquals(Color.RED, pixel(square, cx - 60, cy + 60));
        assertEquals(Color.BLUE, pixel(square, cx + 60, cy - 60));
    }
}
