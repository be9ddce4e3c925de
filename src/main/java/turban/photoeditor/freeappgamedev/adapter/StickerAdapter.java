/*
 * Thumbnails of the stickers asset folder; a tap reports the position to the context, which must
 * implement OnStickerSelectedListener or the cast throws.
 */
package turban.photoeditor.freeappgamedev.adapter;

import android.content.Context;

import java.util.ArrayList;

import turban.photoeditor.freeappgamedev.listener.OnStickerSelectedListener;

public class StickerAdapter extends AssetAdapter {
    public StickerAdapter(Context context, ArrayList<String> files) {
        super(context, files, "stickers");
    }

    @Override
    void onPick(int position) {
        ((OnStickerSelectedListener) context).onStickerSelected(position);
    }
}
