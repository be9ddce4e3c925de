/*
 * One Matrix maps the layer's bitmap onto the view: centre sets it once, when both a bitmap and a
 * view size exist, onDraw draws through it, and touches change it. A touch down picks a mode:
 * delete at once, resize from the bottom-right handle, or move from the bitmap body. Each later
 * move applies only the change since the previous event. The OperationListener hears of deletion
 * and of the layer being selected and raised, so it must be set before touches reach the bitmap or
 * its handles.
 */
package turban.photoeditor.freeappgamedev.customclass;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

/**
 * One movable layer (a sticker or a frame) that fills the whole drawing area. In edit mode it
 * draws a border, a delete handle at the bitmap's top-left corner and a resize/rotate handle at
 * its bottom-right corner; out of edit mode only the bitmap. Touches outside the bitmap and its
 * handles are not taken, so the layer below gets them.
 */
public class StickerView extends View {
    private static final int NONE = 0, MOVE = 1, RESIZE = 2;

    public interface OperationListener {
        void onRemove();

        void onEdit(StickerView stickerView);

        void onBringToFront(StickerView stickerView);
    }

    private Bitmap bitmap;
    private final Matrix matrix = new Matrix();
    /**
     * inEdit shows the border and handles; centred stops centre from undoing the user's moves when
     * the size changes again.
     */
    private boolean inEdit, centred;
    private OperationListener operationListener;
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint deletePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint resizePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float handleRadius;
    private int mode = NONE;
    private float lastX, lastY;

    public StickerView(Context context) {
        super(context);
        // Handles are 12 dp in radius; a touch counts as hitting one within 1.5 times that, 18 dp.
        handleRadius = 12 * context.getResources().getDisplayMetrics().density;
        borderPaint.setColor(Color.WHITE);
        borderPaint.setStrokeWidth(2 * context.getResources().getDisplayMetrics().density);
        deletePaint.setColor(Color.RED);
        resizePaint.setColor(Color.BLUE);
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        centred = false;
        centre();
        invalidate();
    }

    public void setInEdit(boolean inEdit) {
        this.inEdit = inEdit;
        invalidate();
    }

    public void setOperationListener(OperationListener operationListener) {
        this.operationListener = operationListener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        centre();
    }

    /**
     * Places the bitmap once, in the middle of the view, scaled down to fit when it is larger.
     */
    private void centre() {
        if (centred || bitmap == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        // Shrinks to fit but never enlarges: an 800 by 300 bitmap in a 400 by 300 view gets min(1,
        // 400/800, 300/300) = 0.5, becomes 400 by 150, and is moved by ((400 - 400) / 2, (300 -
        // 150) / 2) = (0, 75) so that it is centred.
        float scale = Math.min(1f, Math.min((float) getWidth() / bitmap.getWidth(), (float) getHeight() / bitmap.getHeight()));
        matrix.setScale(scale, scale);
        matrix.postTranslate((getWidth() - bitmap.getWidth() * scale) / 2, (getHeight() - bitmap.getHeight() * scale) / 2);
        centred = true;
    }

    /**
     * The bitmap's corners on the view, clockwise from top-left: x0, y0, x1, y1, ...
     */
    private float[] corners() {
        float[] points = {0, 0, bitmap.getWidth(), 0, bitmap.getWidth(), bitmap.getHeight(), 0, bitmap.getHeight()};
        matrix.mapPoints(points);
        return points;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap == null) {
            return;
        }
        canvas.drawBitmap(bitmap, matrix, null);
        if (inEdit) {
            float[] c = corners();
            for (int i = 0; i < 8; i += 2) {
                // (i + 2) % 8 wraps the last side back to the first corner, closing the outline.
                canvas.drawLine(c[i], c[i + 1], c[(i + 2) % 8], c[(i + 3) % 8], borderPaint);
            }
            canvas.drawCircle(c[0], c[1], handleRadius, deletePaint);
            canvas.drawCircle(c[4], c[5], handleRadius, resizePaint);
        }
    }

    private boolean nearHandle(float x, float y, float handleX, float handleY) {
        // At density 2 the radius is 24 px, so a touch counts within 36 px of a handle's centre.
        return Math.hypot(x - handleX, y - handleY) <= handleRadius * 1.5;
    }

    private boolean onBitmap(float x, float y) {
        Matrix inverse = new Matrix();
        matrix.invert(inverse);
        float[] point = {x, y};
        inverse.mapPoints(point);
        return point[0] >= 0 && point[1] >= 0 && point[0] <= bitmap.getWidth() && point[1] <= bitmap.getHeight();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX(), y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (bitmap == null) {
                    // Returning false on down gives up the whole gesture, so the parent offers it
                    // to the views behind.
                    return false;
                }
                float[] c = corners();
                // The delete handle is tested before the resize handle and the body, so it wins
                // wherever they overlap.
                if (inEdit && nearHandle(x, y, c[0], c[1])) {
                    operationListener.onRemove();
                    return true;
                }
                if (inEdit && nearHandle(x, y, c[4], c[5])) {
                    mode = RESIZE;
                } else if (onBitmap(x, y)) {
                    // View.bringToFront moves this layer to the end of its parent's children, so
                    // it is drawn last and touched first.
                    bringToFront();
                    operationListener.onEdit(this);
                    operationListener.onBringToFront(this);
                    mode = MOVE;
                } else {
                    return false;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (mode == MOVE) {
                    matrix.postTranslate(x - lastX, y - lastY);
                } else if (mode == RESIZE) {
                    // Scale and turn about the bitmap's centre so the handle follows the finger.
                    float[] centre = {bitmap.getWidth() / 2f, bitmap.getHeight() / 2f};
                    matrix.mapPoints(centre);
                    // For example, with the centre at (100, 100), a move from (150, 100) to (100,
                    // 200) gives scale 100 / 50 = 2 and an angle change from 0 to 90 degrees, so
                    // the bitmap doubles in size and turns 90 degrees about its centre.
                    float scale = (float) (Math.hypot(x - centre[0], y - centre[1]) / Math.hypot(lastX - centre[0], lastY - centre[1]));
                    float degrees = (float) Math.toDegrees(Math.atan2(y - centre[1], x - centre[0]) - Math.atan2(lastY - centre[1], lastX - centre[0]));
                    matrix.postScale(scale, scale, centre[0], centre[1]);
                    matrix.postRotate(degrees, centre[0], centre[1]);
                }
                invalidate();
                break;
            default:
                // Up, cancel and any other action, such as a second finger's down, end the
                // gesture.
                mode = NONE;
                return true;
        }
        lastX = x;
        lastY = y;
        return true;
    }
}
