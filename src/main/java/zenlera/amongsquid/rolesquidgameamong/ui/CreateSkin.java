/*
 * Builds a layered skin picture from seven categories of drawable images: background, character,
 * backpack, hat, bottom, pet and sign. A tab click in onCreate sets code_selected, highlights that
 * tab, loads the category's string array of drawable names and binds it to a six-column grid.
 * sendpathIMG then decodes the chosen drawable into the matching bitmap_* field and redraws all
 * seven layers through getCombinedBitmap into img_result. setImageRolesDefault runs at the end of
 * onCreate, after the views are bound, so every layer field is set before the first pick. The
 * download button asks for storage permissions and, once they are granted, saves the shown bitmap
 * as a PNG through saveImage; the share button sends a plain-text message built from the package
 * name.
 */
package zenlera.amongsquid.rolesquidgameamong.ui;

import android.Manifest;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import com.shashank.sony.fancytoastlib.FancyToast;

import zenlera.amongsquid.rolesquidgameamong.R;
import zenlera.amongsquid.rolesquidgameamong.a.RCA;
import zenlera.amongsquid.rolesquidgameamong.a.RCA0;
import zenlera.amongsquid.rolesquidgameamong.e.Helper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.List;

/**
 * The seven layer bitmaps live in fields and persist across tab switches, so a pick replaces only
 * the layer of the open category and keeps all earlier picks.
 */
public class CreateSkin extends AppCompatActivity {
    Button btn_download, btn_share;
    /**
     * These are the current layers, drawn in this field order with bitmap_bg at the bottom;
     * bitmap_bg also fixes the output size. setImageRolesDefault sets all of them, and sendpathIMG
     * then replaces one at a time.
     */
    Bitmap bitmap_bg, bitmap_charecter, bitmap_backpack, bitmap_hat, bitmap_bottom, bitmap_pet, bitmap_sign;
    /**
     * These are the tab containers, in the same order as the code_selected indices.
     * changeBgSelected and setImageRolesDefault give exactly one of them bg_selected and the rest
     * bg_no_selected.
     */
    RelativeLayout btn_bg, btn_character, btn_backspack, btn_hats, btn_bottom, btn_pets, btn_sign;
    TextView txt_title;
    ImageView img_result;
    RecyclerView recy_list_item;
    /**
     * Index of the open category: 0 background, 1 character, 2 backpack, 3 hat, 4 bottom, 5 pet, 6
     * sign. sendpathIMG and changeBgSelected both switch on it, so these numbers must stay in step
     * with the order of the list_* and bitmap_* fields.
     */
    int code_selected = 0;
    /**
     * Item names per category, matched to code_selected by position: list_bg is 0 and list_sign is 6.
     * Each is filled only when its tab is clicked, and list_bg is also filled at startup.
     */
    String[] list_bg, list_character, list_backpack, list_hat, list_bottom, list_pet, list_sign;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be inflated before any findViewById call below, or every lookup returns
        // null.
        setContentView(R.layout.layout_makeskin);
        // The empty catch at the end swallows any exception in this block, so a failure part way
        // leaves the later listeners and the default picture unset, with nothing logged.
        try {
            btn_share = findViewById(R.id.btn_share);
            btn_share.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    shareApp();
                }
            });
            btn_download = findViewById(R.id.btn_download);
            btn_download.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    checkPermission();
                }
            });

            txt_title = findViewById(R.id.txt_title);
            img_result = findViewById(R.id.img_result);
            recy_list_item = findViewById(R.id.recy_list_item);
            btn_bg = findViewById(R.id.btn_bg);
            btn_bg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The index is set before the adapter is bound, so that later picks from this
                    // grid go into the background layer in sendpathIMG.
                    code_selected = 0;
                    changeBgSelected(code_selected);
                    txt_title.setText(getString(R.string.txt_bg_skin));
                    // The empty array is assigned first so that, if getStringArray throws, list_bg
                    // holds no items instead of the previous list; a later pick then fails its
                    // index lookup inside sendpathIMG's catch.
                    list_bg = new String[0];
                    try {
                        list_bg = getResources().getStringArray(R.array.backgrounds);
                        // A new six-column layout manager and adapter are created on every click,
                        // so reopening a tab starts the grid afresh. Backgrounds bind RCA0; the
                        // other six tabs bind RCA.
                        recy_list_item.setLayoutManager(new GridLayoutManager(CreateSkin.this, 6));
                        recy_list_item.setAdapter(new RCA0(CreateSkin.this, list_bg));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            btn_character = findViewById(R.id.btn_character);
            btn_character.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The steps are the same as for the background tab, with index 1, the
                    // characters array and the character title.
                    code_selected = 1;
                    changeBgSelected(code_selected);

                    txt_title.setText(getString(R.string.txt_character_skin));
                    list_character = new String[0];
                    try {
                        // The array items must be drawable names, because sendpathIMG resolves
                        // each one with getIdentifier.
                        list_character = getResources().getStringArray(R.array.characters);
                        recy_list_item.setLayoutManager(new GridLayoutManager(CreateSkin.this, 6));
                        recy_list_item.setAdapter(new RCA(CreateSkin.this, list_character));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            btn_backspack = findViewById(R.id.btn_backspack);
            btn_backspack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The steps are the same as for the background tab, with index 2 and the
                    // backpacks array.
                    code_selected = 2;
                    changeBgSelected(code_selected);

                    txt_title.setText(getString(R.string.txt_backpack_skin));
                    list_backpack = new String[0];
                    try {
                        list_backpack = getResources().getStringArray(R.array.backpacks);
                        recy_list_item.setLayoutManager(new GridLayoutManager(CreateSkin.this, 6));
                        recy_list_item.setAdapter(new RCA(CreateSkin.this, list_backpack));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            });

            btn_hats = findViewById(R.id.btn_hats);
            btn_hats.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The steps are the same as for the background tab, with index 3 and the hats
                    // array.
                    code_selected = 3;
                    changeBgSelected(code_selected);
                    txt_title.setText(getString(R.string.txt_hat_skin));
                    list_hat = new String[0];
                    try {
                        list_hat = getResources().getStringArray(R.array.hats);
                        recy_list_item.setLayoutManager(new GridLayoutManager(CreateSkin.this, 6));
                        recy_list_item.setAdapter(new RCA(CreateSkin.this, list_hat));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });


            btn_bottom = findViewById(R.id.btn_bottom);
            btn_bottom.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The steps are the same as for the background tab, with index 4 and the
                    // bottoms array.
                    code_selected = 4;
                    changeBgSelected(code_selected);
                    txt_title.setText(getString(R.string.txt_bottom_skin));
                    list_bottom = new String[0];
                    try {
                        list_bottom = getResources().getStringArray(R.array.bottoms);
                        recy_list_item.setLayoutManager(new GridLayoutManager(CreateSkin.this, 6));
                        recy_list_item.setAdapter(new RCA(CreateSkin.this, list_bottom));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            btn_pets = findViewById(R.id.btn_pets);
            btn_pets.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The steps are the same as for the background tab, with index 5 and the pets
                    // array.
                    code_selected = 5;
                    changeBgSelected(code_selected);
                    txt_title.setText(getString(R.string.txt_pet_skin));
                    list_pet = new String[0];
                    try {
                        list_pet = getResources().getStringArray(R.array.pets);
                        recy_list_item.setLayoutManager(new GridLayoutManager(CreateSkin.this, 6));
                        recy_list_item.setAdapter(new RCA(CreateSkin.this, list_pet));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            btn_sign = findViewById(R.id.btn_sign);
            btn_sign.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The steps are the same as for the background tab, with index 6 and the signs
                    // array.
                    code_selected = 6;
                    changeBgSelected(code_selected);
                    txt_title.setText(getString(R.string.txt_sign_skin));
                    list_sign = new String[0];
                    try {
                        list_sign = getResources().getStringArray(R.array.signs);
                        recy_list_item.setLayoutManager(new GridLayoutManager(CreateSkin.this, 6));
                        recy_list_item.setAdapter(new RCA(CreateSkin.this, list_sign));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            // This must run after every findViewById above, because it writes into img_result, the
            // seven tabs and the grid.
            setImageRolesDefault();
        } catch (Exception e) {
        }
    }

    /**
     * The share message holds only text and the package name, not the composed picture.
     */
    private void shareApp() {
        try {
            Helper.FullScreencall(CreateSkin.this);
            Intent sendIntent = new Intent();
            // ACTION_SEND with the text/plain type lets any app that accepts plain text receive
            // it. If no app can handle it, startActivity throws, and the empty catch ignores the
            // error.
            sendIntent.setAction(Intent.ACTION_SEND);
            sendIntent.putExtra(Intent.EXTRA_TEXT, "Hey check out my app at: https://play.google.com/store/apps/details?id="
                    + getApplicationContext().getPackageName());
            sendIntent.setType("text/plain");
            startActivity(sendIntent);
        } catch (Exception e) {

        }

    }

    /**
     * position is an index into the list of the open category. For example, with code_selected 3
     * and position 2, list_hat[2] is resolved as a drawable name, decoded into bitmap_hat, and all
     * seven layers are composed again. An out-of-range position or a null list throws, the catch
     * drops the error, and img_result keeps its old picture.
     */
    public void sendpathIMG(int position) {
        try {

            // The layer to replace is chosen by code_selected alone, so it must match the list the
            // grid is showing; each tab click sets both together.
            switch (code_selected) {
                case 0:
                    // getIdentifier looks up the name among this package's drawables and returns 0
                    // when no drawable has that name.
                    bitmap_bg = BitmapFactory.decodeResource(CreateSkin.this.getResources(), CreateSkin.this.getResources().getIdentifier(list_bg[position], "drawable", getPackageName()));
                    // A new full-size bitmap is allocated on each pick; the previous composition
                    // is simply replaced in the view.
                    Bitmap bmOverlay2 = getCombinedBitmap(bitmap_bg, bitmap_charecter, bitmap_backpack, bitmap_hat, bitmap_bottom, bitmap_pet, bitmap_sign);
                    img_result.setImageBitmap(bmOverlay2);
                    break;
                case 1:
                    bitmap_charecter = BitmapFactory.decodeResource(CreateSkin.this.getResources(), CreateSkin.this.getResources().getIdentifier(list_character[position], "drawable", getPackageName()));
                    Bitmap bmOverlay3 = getCombinedBitmap(bitmap_bg, bitmap_charecter, bitmap_backpack, bitmap_hat, bitmap_bottom, bitmap_pet, bitmap_sign);
                    img_result.setImageBitmap(bmOverlay3);
                    break;
                case 2:
                    bitmap_backpack = BitmapFactory.decodeResource(CreateSkin.this.getResources(), CreateSkin.this.getResources().getIdentifier(list_backpack[position], "drawable", getPackageName()));
                    Bitmap bmOverlay4 = getCombinedBitmap(bitmap_bg, bitmap_charecter, bitmap_backpack, bitmap_hat, bitmap_bottom, bitmap_pet, bitmap_sign);
                    img_result.setImageBitmap(bmOverlay4);
                    break;
                case 3:
                    bitmap_hat = BitmapFactory.decodeResource(CreateSkin.this.getResources(), CreateSkin.this.getResources().getIdentifier(list_hat[position], "drawable", getPackageName()));
                    Bitmap bmOverlay5 = getCombinedBitmap(bitmap_bg, bitmap_charecter, bitmap_backpack, bitmap_hat, bitmap_bottom, bitmap_pet, bitmap_sign);
                    img_result.setImageBitmap(bmOverlay5);
                    break;
                case 4:
                    bitmap_bottom = BitmapFactory.decodeResource(CreateSkin.this.getResources(), CreateSkin.this.getResources().getIdentifier(list_bottom[position], "drawable", getPackageName()));
                    Bitmap bmOverlay6 = getCombinedBitmap(bitmap_bg, bitmap_charecter, bitmap_backpack, bitmap_hat, bitmap_bottom, bitmap_pet, bitmap_sign);
                    img_result.setImageBitmap(bmOverlay6);
                    break;
                case 5:
                    bitmap_pet = BitmapFactory.decodeResource(CreateSkin.this.getResources(), CreateSkin.this.getResources().getIdentifier(list_pet[position], "drawable", getPackageName()));
                    Bitmap bmOverlay7 = getCombinedBitmap(bitmap_bg, bitmap_charecter, bitmap_backpack, bitmap_hat, bitmap_bottom, bitmap_pet, bitmap_sign);
                    img_result.setImageBitmap(bmOverlay7);
                    break;
                case 6:
                    bitmap_sign = BitmapFactory.decodeResource(CreateSkin.this.getResources(), CreateSkin.this.getResources().getIdentifier(list_sign[position], "drawable", getPackageName()));
                    Bitmap bmOverlay8 = getCombinedBitmap(bitmap_bg, bitmap_charecter, bitmap_backpack, bitmap_hat, bitmap_bottom, bitmap_pet, bitmap_sign);
                    img_result.setImageBitmap(bmOverlay8);
                    break;
            }
        } catch (Exception e) {
        }
    }


    /**
     * Every case writes all seven backgrounds, so the previous highlight is cleared whichever tab
     * held it. A code outside 0 to 6 matches no case and changes nothing.
     */
    public void changeBgSelected(int code) {
        switch (code) {
            case 0:
                try {
                    // Each case has its own try, so an exception in one tab's background update
                    // stops only the writes left in that case.
                    btn_bg.setBackgroundResource(R.drawable.bg_selected);
                    btn_character.setBackgroundResource(R.drawable.bg_no_selected);
                    btn_backspack.setBackgroundResource(R.drawable.bg_no_selected);
                    btn_hats.setBackgroundResource(R.drawable.bg_no_selected);
                    btn_bottom.setBackgroundResource(R.drawable.bg_no_selected);
                    btn_pets.setBackgroundResource(R.drawable.bg_no_selected);
                    btn_sign.setBackgroundResource(R.drawable.bg_no_selected);
                } catch (Exception e) {
                }
                break;
            case 1:
                try {
                    btn_bg.setBackgroundResource(R.drawable.bg_no_selected);
                    btn_character.setBackgroundResource(R.drawable.bg_selected);
                    btn_backspack.setBackgroundResource(R.drawable.bg_no_selected);
                    btn_hats.setBackgroundResource(R.drawable.bg_no_selected);
                    btn_bottom.setBackgroundResource(R.drawable.bg_no_selected);
                    btn_pets.setBackgroundResource(R.drawable.bg_no_selected);
                    btn_sign.setBackgroundResource(R.drawable.bg_no_selected);
                } catch (Exception e) {
                }
                break;
            case 2:
                try {
                    btn_bg.setBackgroundResource(R.drawable.bg_no_selected);
                    btn_character.setBackgroundResource(R.drawable.bg_no_selected);
                    btn_backspack.setBackgroundResource(R.drawable.bg_selected);
                    btn_hats.setBackgroundResource(R.drawable.bg_no_selected);
                    btn_bottom.setBackgroundResource(R.drawable.bg_no_selected);
                    btn_pets.setBackgroundResource(R.drawable.bg_no_selected);
                    btn_sign.setBackgroundResource(R.drawable.bg_no_selected);
                } catch (Exception e) {
                }
                break;
            case 3:
                try {
                    btn_bg.setBackgroundResource(R.drawable.bg_no_selected);
                    btn_character.setBackgroundResource(R.drawable.bg_no_selected);
                    btn_backspack.setBackgroundResource(R.drawable.bg_no_selected);
                    btn_hats.setBackgroundResource(R.drawable.bg_selected);
                    btn_bottom.setBackgroundResource(R.drawable.bg_no_selected);
                    btn_pets.setBackgroundResource(R.drawable.bg_no_selected);
                    btn_sign.setBackgroundResource(R.drawable.bg_no_selected);
                } catch (Exception e) {
                }
                break;
            case 4:
                try {
                    btn_bg.setBackgroundResource(R.drawable.bg_no_selected);
                    btn_character.setBackgroundResource(R.drawable.bg_no_selected);
                    btn_backspack.setBackgroundResource(R.drawable.bg_no_selected);
                    btn_hats.setBackgroundResource(R.drawable.bg_no_selected);
                    btn_bottom.setBackgroundResource(R.drawable.bg_selected);
                    btn_pets.setBackgroundResource(R.drawable.bg_no_selected);
                    btn_sign.setBackgroundResource(R.drawable.bg_no_selected);
                } catch (Exception e) {
                }
                break;
            case 5:
                try {
                    btn_bg.setBackgroundResource(R.drawable.bg_no_selected);
                    btn_character.setBackgroundResource(R.drawable.bg_no_selected);
                    btn_backspack.setBackgroundResource(R.drawable.bg_no_selected);
                    btn_hats.setBackgroundResource(R.drawable.bg_no_selected);
                    btn_bottom.setBackgroundResource(R.drawable.bg_no_selected);
                    btn_pets.setBackgroundResource(R.drawable.bg_selected);
                    btn_sign.setBackgroundResource(R.drawable.bg_no_selected);
                } catch (Exception e) {
                }
                break;
            case 6:
                try {
                    btn_bg.setBackgroundResource(R.drawable.bg_no_selected);
                    btn_character.setBackgroundResource(R.drawable.bg_no_selected);
                    btn_backspack.setBackgroundResource(R.drawable.bg_no_selected);
                    btn_hats.setBackgroundResource(R.drawable.bg_no_selected);
                    btn_bottom.setBackgroundResource(R.drawable.bg_no_selected);
                    btn_pets.setBackgroundResource(R.drawable.bg_no_selected);
                    btn_sign.setBackgroundResource(R.drawable.bg_selected);
                } catch (Exception e) {
                }
                break;
        }
    }

    /**
     * The decoding and the first composition here have no try of their own, so a failure is caught
     * by onCreate's empty catch and the remaining steps are skipped.
     */
    private void setImageRolesDefault() {
        // These drawables are the starting picks for the seven layers; the grid items have no
        // highlight to match them.
        bitmap_bg = BitmapFactory.decodeResource(CreateSkin.this.getResources(), R.drawable.background_13);
        bitmap_charecter = BitmapFactory.decodeResource(CreateSkin.this.getResources(),
                R.drawable.green);
        bitmap_backpack = BitmapFactory.decodeResource(CreateSkin.this.getResources(),
                R.drawable.backpacks_0);
        bitmap_hat = BitmapFactory.decodeResource(CreateSkin.this.getResources(),
                R.drawable.hats_0);
        bitmap_bottom = BitmapFactory.decodeResource(CreateSkin.this.getResources(),
                R.drawable.bottoms_2);
        bitmap_pet = BitmapFactory.decodeResource(CreateSkin.this.getResources(),
                R.drawable.pets_0);
        bitmap_sign = BitmapFactory.decodeResource(CreateSkin.this.getResources(),
                R.drawable.signs_0);

        // This first composition gives img_result a bitmap before any pick, which the download
        // path needs, since it reads the drawable back from the view.
        Bitmap bmOverlay2 = getCombinedBitmap(bitmap_bg, bitmap_charecter, bitmap_backpack, bitmap_hat, bitmap_bottom, bitmap_pet, bitmap_sign);
        img_result.setImageBitmap(bmOverlay2);
        // These writes match changeBgSelected(0), because code_selected starts at 0 from its
        // initializer.
        btn_bg.setBackgroundResource(R.drawable.bg_selected);
        btn_character.setBackgroundResource(R.drawable.bg_no_selected);
        btn_backspack.setBackgroundResource(R.drawable.bg_no_selected);
        btn_hats.setBackgroundResource(R.drawable.bg_no_selected);
        btn_bottom.setBackgroundResource(R.drawable.bg_no_selected);
        btn_pets.setBackgroundResource(R.drawable.bg_no_selected);
        btn_sign.setBackgroundResource(R.drawable.bg_no_selected);
        // These steps repeat the background tab's click, so the background grid is shown when the
        // activity opens.
        list_bg = new String[0];
        try {
            list_bg = getResources().getStringArray(R.array.backgrounds);
            recy_list_item.setLayoutManager(new GridLayoutManager(CreateSkin.this, 6));
            recy_list_item.setAdapter(new RCA0(CreateSkin.this, list_bg));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    // Draws each layer over the background, in this order, onto a new bitmap the size of the background.
    public Bitmap getCombinedBitmap(Bitmap bg, Bitmap character, Bitmap backpack, Bitmap hat, Bitmap bottom, Bitmap pet, Bitmap sign) {
        Bitmap bmOverlay = null;
        try {
            // The size comes from bg alone: a layer larger than bg is clipped at the right and
            // bottom, and a smaller one sits at the top-left. ARGB_8888 uses 4 bytes per pixel, so
            // a 1000 by 1000 background takes 4,000,000 bytes for each composition. If bg is null,
            // this line throws and the method returns null.
            bmOverlay = Bitmap.createBitmap(bg.getWidth(), bg.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bmOverlay);
            // Each layer is drawn at 0,0 with no Paint, so later layers cover earlier ones where
            // they are opaque, and the sign ends up on top. If a draw throws, the catch returns
            // the bitmap with only the layers drawn so far.
            canvas.drawBitmap(bg, 0, 0, null);
            canvas.drawBitmap(character, 0, 0, null);
            canvas.drawBitmap(backpack, 0, 0, null);
            canvas.drawBitmap(hat, 0, 0, null);
            canvas.drawBitmap(bottom, 0, 0, null);
            canvas.drawBitmap(pet, 0, 0, null);
            canvas.drawBitmap(sign, 0, 0, null);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return bmOverlay;
    }

    // Saves the bitmap as PNG under DCIM/folderName; returns its uri, or null on failure.
    public Uri saveImage(Bitmap bitmap, String folderName, String fileName) {
        OutputStream fos = null;
        try {
            // From Android Q on, the image goes through MediaStore with a relative path and no
            // direct file access. Earlier versions write a file into the public DCIM directory
            // themselves.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                ContentResolver resolver = getContentResolver();
                ContentValues contentValues = new ContentValues();
                contentValues.put(MediaStore.MediaColumns.DISPLAY_NAME,
                        fileName);
                contentValues.put(MediaStore.MediaColumns.MIME_TYPE, "image/png");
                contentValues.put(MediaStore.MediaColumns.RELATIVE_PATH,
                        Environment.DIRECTORY_DCIM + File.separator + folderName);
                // The insert creates the media row before any bytes are written. If insert or
                // openOutputStream fails, the exception goes to the catch below.
                Uri imageUri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
                fos = resolver.openOutputStream(imageUri);
                // PNG is lossless, so the quality value 100 has no effect. compress returns false
                // when a write fails, e.g. on full storage.
                if (!bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos)) {
                    throw new IOException("Could not write " + fileName);
                }
                // The stream is closed here on success; on a failed compress, the IOException
                // sends control to the catch, which closes it instead.
                fos.flush();
                fos.close();

                FancyToast.makeText(this, "Saved to photos successfully !", Toast.LENGTH_LONG, FancyToast.SUCCESS, false).show();
                return imageUri;

            } else {
                // This builds a path under DCIM/folderName on shared storage; folderName comes
                // from the caller.
                String imagesDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).toString() +
                        File.separator + folderName;

                File file = new File(imagesDir);

                // mkdir creates only the last directory level, and its result is not checked. If
                // the directory still does not exist, the FileOutputStream below throws and the
                // catch handles it.
                if (!file.exists()) {
                    file.mkdir();
                }
                File image = new File(imagesDir, fileName);
                fos = new FileOutputStream(image);
                if (!bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos)) {
                    throw new IOException("Could not write " + fileName);
                }
                fos.flush();
                fos.close();
                // The scan adds the new file to the media index so it shows up in gallery apps; it
                // runs asynchronously with no callback.
                MediaScannerConnection.scanFile(this, new String[]{image.toString()}, null, null);
                // This path returns a file uri, while the Q path returns a content uri from
                // MediaStore.
                Uri imageUri = Uri.fromFile(image);
                FancyToast.makeText(this, "Saved to photos successfully !", Toast.LENGTH_LONG, FancyToast.SUCCESS, false).show();
                return imageUri;
            }
        } catch (Exception e) {
            // Any failure closes the stream if it was opened, shows the exception text and
            // returns null.
            try {
                if (fos != null) fos.close();
            } catch (IOException ignored) {
            }
            // The raw exception text is shown to the user as the only report of the failure.
            Toast.makeText(this, e.toString(), Toast.LENGTH_LONG).show();
            return null;
        }
    }


    /**
     * Dexter checks both storage permissions together and asks for any that are not yet granted,
     * then calls the listener with the combined result.
     */
    private void checkPermission() {
        Dexter.withContext(this)
                .withPermissions(
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE
                ).withListener(new MultiplePermissionsListener() {
            @Override
            public void onPermissionsChecked(MultiplePermissionsReport report) {
                // The save runs only when both permissions are granted. Any denial ends here with
                // no message, and nothing is saved.
                if (report.areAllPermissionsGranted()) {
                    // img_result holds whatever setImageBitmap last set, so the saved file is the
                    // last composition shown, not one built again from the layer fields.
                    Bitmap bitmap = ((BitmapDrawable) img_result.getDrawable()).getBitmap();
                    // The folder name is the app_name string, and the file name is the current
                    // milliseconds followed by .png, so each save gets a new file unless two
                    // happen in the same millisecond.
                    saveImage(bitmap, getString(R.string.app_name), System.currentTimeMillis() + ".png");

                }
            }

            @Override
            public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                // The request goes straight on to the system dialog, with no extra explanation
                // shown first.
                token.continuePermissionRequest();

            }
        }).check();
    }


    @Override
    protected void onResume() {
        // Helper.FullScreencall is called on every resume, as well as in shareApp, and any
        // exception it throws is ignored.
        super.onResume();
        try {
            Helper.FullScreencall(CreateSkin.this);
        } catch (Exception e) {

        }
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed finishes the activity. overridePendingTransition must come after it
        // so that the fade animations apply to this exit.
        super.onBackPressed();
        overridePendingTransition(R.anim.animate_fade_enter, R.anim.animate_fade_exit);
    }

}
