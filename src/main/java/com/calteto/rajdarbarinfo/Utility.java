package com.calteto.rajdarbarinfo;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.calteto.rajdarbarinfo.storage.ShareprefManager;
import com.squareup.picasso.Picasso;

/**
 * Logo helpers. The dashboard's game_logo_path is kept so that logo names that are not full URLs
 * can be loaded relative to it.
 */
public class Utility {
    private static final String LOGO_PATH = "GAME_LOGO_PATH";

    public static void saveLogoPath(Context context, String path) {
        ShareprefManager.setExamData(LOGO_PATH, path, context);
    }

    /**
     * An empty name leaves the view as it is.
     */
    public static void loadImage(Context context, String name, ImageView view) {
        if (TextUtils.isEmpty(name)) {
            return;
        }
        String url = name;
        if (!name.startsWith("http://") && !name.startsWith("https://")) {
            String path = ShareprefManager.getExamData(LOGO_PATH, context);
            if (TextUtils.isEmpty(path)) {
                return;
            }
            url = path.endsWith("/") || name.startsWith("/") ? path + name : path + "/" + name;
        }
        Picasso.with(context).load(url).into(view);
    }
}
