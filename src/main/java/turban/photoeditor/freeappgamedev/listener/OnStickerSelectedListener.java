/*
 * Called by StickerAdapter with the tapped thumbnail's position.
 */
package turban.photoeditor.freeappgamedev.listener;

public interface OnStickerSelectedListener {
    void onStickerSelected(int position);
}
