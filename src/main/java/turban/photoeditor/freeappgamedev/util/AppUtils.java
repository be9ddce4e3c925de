package turban.photoeditor.freeappgamedev.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class AppUtils {
    /**
     * The extra's key under which FirstActivity hands the picked photo's path to the editor.
     */
    public static final String imagePathExtra = "imagePath";
    /**
     * The folder under external storage that saved pictures go to.
     */
    public static final String folderName = "TurbanPhotoEditor";

    /**
     * False when no network is active or the active one is not connected.
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }
}
