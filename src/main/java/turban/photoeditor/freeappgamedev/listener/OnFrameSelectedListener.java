/*
 * Called by FrameAdapter with the tapped thumbnail's position.
 */
package turban.photoeditor.freeappgamedev.listener;

public interface OnFrameSelectedListener {
    void onFrameSelected(int position);
}
