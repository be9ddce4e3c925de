/*
 * Thumbnails of the Backgrounds asset folder; a tap reports the position to the context, which
 * must implement OnBackgroundSelectedListener or the cast throws ClassCastException.
 */
package turban.photoeditor.freeappgamedev.adapter;

import android.content.Context;

import java.util.ArrayList;

import turban.photoeditor.freeappgamedev.listener.OnBackgroundSelectedListener;

public class BackgroundAdapter extends AssetAdapter {
    public BackgroundAdapter(Context context, ArrayList<String> files) {
        super(context, files, "Backgrounds");
    }

    @Override
    void onPick(int position) {
        ((OnBackgroundSelectedListener) context).onBackgroundSelected(position);
    }
}
