/*
 * Thumbnails of the frame asset folder; a tap reports the position to the context, which must
 * implement OnFrameSelectedListener or the cast throws.
 */
package turban.photoeditor.freeappgamedev.adapter;

import android.content.Context;

import java.util.ArrayList;

import turban.photoeditor.freeappgamedev.listener.OnFrameSelectedListener;

public class FrameAdapter extends AssetAdapter {
    public FrameAdapter(Context context, ArrayList<String> files) {
        super(context, files, "frame");
    }

    @Override
    void onPick(int position) {
        ((OnFrameSelectedListener) context).onFrameSelected(position);
    }
}
