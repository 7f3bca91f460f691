package com.calvotix.ting.android.host.fragment.graphic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.recyclerview.widget.RecyclerView;

import com.calvotix.ting.android.host.activity.MainActivity;
import com.calvotix.ting.android.host.fragment.photo.PhotoChooseFragment;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.ximalaya.chitchat.devserver.PostApi;
import com.ximalaya.chitchat.start.AppSession;
import com.ximalaya.ting.android.host.manager.request.CommonRequestM;
import com.ximalaya.ting.android.host.model.base.CommonResponse;
import com.ximalaya.ting.android.host.model.graphic.QueryAssistant;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowBitmapFactory;

import android.graphics.BitmapFactory;
import android.graphics.Rect;

import java.io.File;
import java.io.InputStream;
import java.io.FileOutputStream;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Issue 13: the image-text post of a room's assistant: pick a picture, upload it, post the card. Fresco decodes the
 * picture into a pooled bitmap (inBitmap), which Robolectric's legacy BitmapFactory does not fill: ReusingDecoder does.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PostJobsTest.ReusingDecoder.class)

public class PostJobsTest {
    private static final long ASSISTANT = 900001L;

    /** Robolectric's legacy decoding, into the bitmap to reuse when one is given (as Android's decoder does). */
    @Implements(BitmapFactory.class)
    public static class ReusingDecoder extends ShadowBitmapFactory {
        @Implementation
        protected static Bitmap decodeStream(InputStream in, Rect outPadding, BitmapFactory.Options options) {
            Bitmap decoded = ShadowBitmapFactory.decodeStream(in, outPadding, options);
            if (decoded == null || options == null || options.inBitmap == null) {
                return decoded;
            }
            options.inBitmap.reconfigure(decoded.getWidth(), decoded.getHeight(), decoded.getConfig());
            return options.inBitmap;
        }
    }

    /** The device's gallery: one picture (MediaStore's images table, as PhotoUtil queries it). */
    public static class Gallery extends ContentProvider {
        static String path;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] cols, String sel, String[] args, String order) {
            MatrixCursor c = new MatrixCursor(cols);
            Object[] row = new Object[cols.length];
            for (int i = 0; i < cols.length; i++) {
                row[i] = MediaStore.Images.Media.DATA.equals(cols[i]) ? path
                        : MediaStore.Images.Media.BUCKET_DISPLAY_NAME.equals(cols[i]) ? "Camera" : (Object) 1;
            }
            c.addRow(row);
            return c;
        }

        @Override
        public String getType(Uri uri) {
            return "image/png";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String s, String[] a) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues v, String s, String[] a) {
            return 0;
        }
    }

    /** From the assistant's card (edit button), a picture picked from the gallery is uploaded and posted with a text. */
    @Test
    public void pickedPictureIsUploadedAndPosted() throws Exception {
        MainActivity main = (MainActivity) AppSession.signIn().get();
        File picture = new File(main.getExternalFilesDir(null), "DCIM/beach.png");
        picture.getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(picture)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Gallery.path = picture.getAbsolutePath();
        Robolectric.setupContentProvider(Gallery.class, "media");
        Shadows.shadowOf(main.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);

        // the room's user list fetches the assistant's card and shows it (ChitUserListComponent.getAssistant)
        AtomicReference<QueryAssistant> card = new AtomicReference<>();
        CommonRequestM.getAssistant(ASSISTANT, new IDataCallBack<CommonResponse<QueryAssistant>>() {
            @Override
            public void onSuccess(CommonResponse<QueryAssistant> response) {
                card.set(response.getData());
            }

            @Override
            public void onError(int code, String message) {
            }
        });
        assertTrue(AppSession.idleUntil(() -> card.get() != null));
        main.startFragment(GraphicBottomDlg.newInstance(1L, 1, 1, card.get()));
        assertTrue(AppSession.actWhenShown(main, "tap:tv_edit_graphic_dlg"));
        assertTrue(AppSession.idleUntil(() -> main.getTopFragment() instanceof GraphicFragment));

        GraphicFragment editor = (GraphicFragment) main.getTopFragment();
        // the page is on the stack before its transaction has run: its views show once it is made
        assertTrue(AppSession.actWhenShown(main, "type:et_edit_item=海边的下午"));
        assertTrue(AppSession.act(main, "tap:upload_pic_graphic"));
        assertTrue(AppSession.idleUntil(() -> main.getTopFragment() instanceof PhotoChooseFragment
                && AppSession.find(main, "host_rv_photos") instanceof RecyclerView
                && ((RecyclerView) AppSession.find(main, "host_rv_photos")).getChildCount() > 0));
        ((RecyclerView) AppSession.find(main, "host_rv_photos")).getChildAt(0).performClick();
        assertTrue(AppSession.idleUntil(() -> main.getTopFragment() == editor));
        // the picture is uploaded as soon as the editor shows it
        assertTrue(AppSession.idleUntil(() -> editor.getMData().stream().anyMatch(m -> m.getLoadStatus() == 2)));
        PostApi.Upload upload = PostApi.uploads().get(PostApi.uploads().size() - 1);
        assertEquals(picture.length(), upload.bytes.length);

        assertTrue(AppSession.act(main, "tap:tv_save_graphic"));
        assertTrue(AppSession.idleUntil(() -> main.getTopFragment() != editor));
        JsonArray parts = PostApi.assistant(ASSISTANT).getAsJsonObject("data").getAsJsonArray("parts");
        assertTrue(parts.toString(), hasPart(parts, 1, "content", "海边的下午"));
        assertTrue(parts.toString(), hasPart(parts, 2, "url", upload.url));
    }

    private static boolean hasPart(JsonArray parts, int type, String field, String value) {
        for (int i = 0; i < parts.size(); i++) {
            JsonObject part = parts.get(i).getAsJsonObject();
            if (part.get("type").getAsInt() == type && part.has(field) && value.equals(part.get(field).getAsString())) {
                return true;
            }
        }
        return false;
    }
}
