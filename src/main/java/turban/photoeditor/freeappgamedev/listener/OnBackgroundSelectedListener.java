/*
 * Called by BackgroundAdapter with the tapped thumbnail's position.
 */
package turban.photoeditor.freeappgamedev.listener;

public interface OnBackgroundSelectedListener {
    void onBackgroundSelected(int position);
}
