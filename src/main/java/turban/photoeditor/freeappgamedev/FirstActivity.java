/*
 * Starts the system picker for an image from MediaStore's external images when the pick button is
 * tapped. On an OK result that carries a Uri, it turns that Uri into a file path with getPath and
 * starts PhotoEditToolActivity with the path under AppUtils.imagePathExtra. Cancelled or empty
 * results start nothing.
 */
package turban.photoeditor.freeappgamedev;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;

import turban.photoeditor.freeappgamedev.util.AppUtils;

/**
 * Home screen: asks the system for a photo and opens the editor with its file path.
 */
public class FirstActivity extends Activity {
    /**
     * Request code checked in onActivityResult so that results of other requests are ignored.
     */
    private static final int PICK_PHOTO = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_first);
        findViewById(R.id.btnPickPhoto).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), PICK_PHOTO);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == PICK_PHOTO && resultCode == RESULT_OK && data != null && data.getData() != null) {
            Intent intent = new Intent(this, PhotoEditToolActivity.class);
            // getPath returns null when the query gives no cursor or no row, and the extra is then
            // null.
            intent.putExtra(AppUtils.imagePathExtra, getPath(data.getData()));
            startActivity(intent);
        }
    }

    /**
     * A file: Uri is its own path; a content: Uri is looked up in MediaStore's DATA column.
     */
    private String getPath(Uri uri) {
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        Cursor cursor = getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        if (cursor == null) {
            return null;
        }
        try {
            // Column 0 is DATA, the only column asked for; only the first row is read.
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            cursor.close();
        }
    }
}
