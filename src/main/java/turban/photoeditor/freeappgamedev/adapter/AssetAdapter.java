/*
 * Base of the three thumbnail lists: each row is a square ImageView into which Picasso loads one
 * file from an asset folder, and a tap passes the row's position to the subclass's onPick.
 * Subclasses fix the folder and cast the context to their own selection listener.
 */
package turban.photoeditor.freeappgamedev.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * One thumbnail for each bare asset name of a folder; a tap hands the item's position to onPick.
 */
abstract class AssetAdapter extends RecyclerView.Adapter<AssetAdapter.ThumbnailHolder> {
    /**
     * Subclasses cast this to their listener, so it must be an activity that implements it.
     */
    protected final Context context;
    private final ArrayList<String> files;
    private final String folder;

    AssetAdapter(Context context, ArrayList<String> files, String folder) {
        this.context = context;
        this.files = files;
        this.folder = folder;
    }

    abstract void onPick(int position);

    @Override
    public ThumbnailHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ImageView thumbnail = new ImageView(context);
        // A 64 dp square; at density 2 this is 128 pixels.
        int size = (int) (64 * context.getResources().getDisplayMetrics().density);
        thumbnail.setLayoutParams(new ViewGroup.LayoutParams(size, size));
        return new ThumbnailHolder(thumbnail);
    }

    @Override
    public void onBindViewHolder(ThumbnailHolder holder, final int position) {
        Picasso.with(context).load("file:///android_asset/" + folder + "/" + files.get(position)).into((ImageView) holder.itemView);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onPick(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return files.size();
    }

    static class ThumbnailHolder extends RecyclerView.ViewHolder {
        ThumbnailHolder(View itemView) {
            super(itemView);
        }
    }
}
