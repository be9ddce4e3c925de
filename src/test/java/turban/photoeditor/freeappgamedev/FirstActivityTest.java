/*
 * Checks both outcomes of a pick on one home screen: cancel starts nothing, and a picked file
 * starts the editor with that file's path.
 */
package turban.photoeditor.freeappgamedev;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import turban.photoeditor.freeappgamedev.util.AppUtils;

@RunWith(RobolectricTestRunner.class)
public class FirstActivityTest {
    @Test
    public void pickedPhotoOpensEditorWithItsPathAndCancelledPickOpensNothing() throws Exception {
        FirstActivity first = Robolectric.setupActivity(FirstActivity.class);
        // answerPick returns what started after the result, so null shows that a cancelled pick
        // opens nothing.
        assertNull(EditorTestSupport.answerPick(first, Activity.RESULT_CANCELED, null));

        File photo = EditorTestSupport.makePhoto();
        Intent editor = EditorTestSupport.answerPick(first, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        assertEquals(PhotoEditToolActivity.class.getName(), editor.getComponent().getClassName());
        // For a file: Uri, getPath gives back the File's own path.
        assertEquals(photo.getPath(), editor.getStringExtra(AppUtils.imagePathExtra));
    }
}
