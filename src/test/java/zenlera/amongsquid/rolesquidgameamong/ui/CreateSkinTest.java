/*
 * Robolectric tests of the CreateSkin screen. Each test builds a fresh activity, drives tabs, grid
 * cells and buttons with performClick, and checks the result. The composed image is checked by
 * sampling one pixel per layer; the tests also check the tab backgrounds, the grid contents,
 * toasts, the inserts recorded by the shadow content resolver, and the intents the activity
 * starts. Cells must be fetched through cell(), which idles the main looper first.
 */
package zenlera.amongsquid.rolesquidgameamong.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import com.karumi.dexter.DexterActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.OutputStream;
import java.util.List;

import zenlera.amongsquid.rolesquidgameamong.R;

@RunWith(RobolectricTestRunner.class)
public class CreateSkinTest {
    // Colours of the placeholder art, and a point inside each layer's shape.
    static final int BG_13 = 0xFFFFF9C4, GREEN = 0xFF43A047, BACKPACK_0 = 0xFF6D4C41, HAT_0 = 0xFF212121,
            HAT_1 = 0xFF8E24AA, BOTTOM_2 = 0xFFF4511E, PET_0 = 0xFFFDD835, PET_2 = 0xFF00ACC1, SIGN_0 = 0xFFFFFFFF;
    /**
     * Row i is the x,y sampled for layer i, in the order background, character, backpack, hat,
     * bottom, pet, sign; assertLayers takes its colours in that same order. For example, the hat
     * is read at {128, 60}.
     */
    static final int[][] POINTS = {{250, 5}, {128, 150}, {70, 140}, {128, 60}, {128, 225}, {205, 215}, {40, 28}};

    ActivityController<CreateSkin> controller;
    CreateSkin activity;

    @Before
    public void start() {
        // setup() runs create, start and resume and makes the window visible, so the default
        // composite and the first grid exist before any test body runs.
        controller = Robolectric.buildActivity(CreateSkin.class).setup();
        activity = controller.get();
    }

    @Test
    public void opensWithTheDefaultLayersAndTheBackgroundTab() {
        assertLayers(BG_13, GREEN, BACKPACK_0, HAT_0, BOTTOM_2, PET_0, SIGN_0);
        assertOnlySelected(activity.btn_bg);
        assertGrid(R.array.backgrounds);
    }

    @Test
    public void eachTabHighlightsItselfAndListsItsItems() {
        View[] tabs = {activity.btn_character, activity.btn_backspack, activity.btn_hats, activity.btn_bottom,
                activity.btn_pets, activity.btn_sign, activity.btn_bg};
        int[] titles = {R.string.txt_character_skin, R.string.txt_backpack_skin, R.string.txt_hat_skin,
                R.string.txt_bottom_skin, R.string.txt_pet_skin, R.string.txt_sign_skin, R.string.txt_bg_skin};
        int[] arrays = {R.array.characters, R.array.backpacks, R.array.hats, R.array.bottoms, R.array.pets,
                R.array.signs, R.array.backgrounds};
        // The three arrays run in parallel: tab i must select itself, show title i and list array
        // i. The background tab comes last, so the loop also checks returning to it after the
        // other tabs.
        for (int i = 0; i < tabs.length; i++) {
            tabs[i].performClick();
            assertOnlySelected(tabs[i]);
            assertEquals(activity.getString(titles[i]), activity.txt_title.getText().toString());
            assertGrid(arrays[i]);
        }
    }

    @Test
    public void aPickedItemReplacesOnlyItsLayerAndStaysAcrossTabs() {
        activity.btn_hats.performClick();
        // cell(1) is the hat array's second item. Only the hat sample should change, to HAT_1,
        // while every other layer keeps its default.
        cell(1).performClick();
        assertLayers(BG_13, GREEN, BACKPACK_0, HAT_1, BOTTOM_2, PET_0, SIGN_0);
        activity.btn_pets.performClick();
        // The hat picked earlier survives the switch to the pets tab, so the composite keeps HAT_1
        // while the pet becomes PET_2.
        cell(2).performClick();
        assertLayers(BG_13, GREEN, BACKPACK_0, HAT_1, BOTTOM_2, PET_2, SIGN_0);
    }

    @Test
    public void aPickOutsideTheListLeavesTheImage() {
        Drawable shown = activity.img_result.getDrawable();
        // Calls the pick handler directly with a position the test treats as outside the open
        // list. assertSame then demands the very same Drawable object, so no recomposition may
        // happen.
        activity.sendpathIMG(3);
        assertSame(shown, activity.img_result.getDrawable());
    }

    @Test
    public void aNullLayerLeavesTheLayersDrawnBeforeIt() {
        Bitmap bg = decode(R.drawable.background_13), character = decode(R.drawable.green), hat = decode(R.drawable.hats_0);
        // The backpack argument is null and hat fills the last four layers. The character is still
        // drawn at its point, while the background still shows at the hat's point, so nothing
        // after the null is drawn.
        Bitmap combined = activity.getCombinedBitmap(bg, character, null, hat, hat, hat, hat);
        assertEquals(GREEN, combined.getPixel(128, 150));
        assertEquals(BG_13, combined.getPixel(128, 60));
        // A null background gives no bitmap at all.
        assertNull(activity.getCombinedBitmap(null, character, hat, hat, hat, hat, hat));
    }

    @Test
    public void downloadSavesTheShownImageOnceBothPermissionsAreGranted() throws Exception {
        // Both permissions must be granted before the click for the save to run and show its
        // toast.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        activity.btn_download.performClick();
        assertEquals("Saved to photos successfully !", ShadowToast.getTextOfLatestToast());
        List<ShadowContentResolver.InsertStatement> inserts = shadowOf(activity.getContentResolver()).getInsertStatements();
        assertEquals(1, inserts.size());
        ContentValues values = inserts.get(0).getContentValues();
        assertEquals("DCIM/Skin Maker", values.getAsString(MediaStore.MediaColumns.RELATIVE_PATH));
        assertTrue(values.getAsString(MediaStore.MediaColumns.DISPLAY_NAME).matches("\\d+\\.png"));
        // The test relies on the single insert getting id 1. The stored PNG is decoded and
        // compared pixel for pixel with the bitmap on screen.
        Bitmap saved = BitmapFactory.decodeStream(activity.getContentResolver().openInputStream(
                ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 1)));
        assertTrue(saved.sameAs(shown()));
    }

    @Test
    public void aDeniedPermissionSavesNothing() {
        activity.btn_download.performClick();
        // With no permission granted, the click starts Dexter's activity. The test builds that
        // activity from the intent, then feeds it a denial of the write permission and a grant of
        // the read one.
        Intent asked = shadowOf(activity).getNextStartedActivity();
        DexterActivity dexter = Robolectric.buildActivity(DexterActivity.class, asked).setup().get();
        String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
        dexter.onRequestPermissionsResult(0, permissions,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_GRANTED});
        // A single denial is enough: Dexter's activity finishes, no row is inserted and no toast
        // is shown.
        assertTrue(dexter.isFinishing());
        assertEquals(0, shadowOf(activity.getContentResolver()).getInsertStatements().size());
        assertEquals(0, ShadowToast.shownToastCount());
    }

    @Test
    public void aFailedSaveShowsTheErrorAndReturnsNull() {
        // A write that fails, as on full storage, is an error.
        shadowOf(activity.getContentResolver()).registerOutputStream(
                ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 1), new OutputStream() {
                    @Override
                    public void write(int b) throws IOException {
                        // Throwing on the first byte makes any compress into this stream fail.
                        throw new IOException("No space left on device");
                    }
                });
        // The toast shows the exception's string with the message "Could not write 1.png", not the
        // stream's own message.
        assertNull(activity.saveImage(shown(), "Skin Maker", "1.png"));
        assertEquals("java.io.IOException: Could not write 1.png", ShadowToast.getTextOfLatestToast());
        // A null bitmap also returns null, and the toast shows a NullPointerException.
        assertNull(activity.saveImage(null, "Skin Maker", "2.png"));
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("java.lang.NullPointerException"));
    }

    @Test
    public void shareSendsTheStoreLink() {
        activity.btn_share.performClick();
        Intent sent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("text/plain", sent.getType());
        assertEquals("Hey check out my app at: https://play.google.com/store/apps/details?id=zenlera.amongsquid.rolesquidgameamong",
                sent.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void everyResumeHidesTheSystemBars() {
        View decor = activity.getWindow().getDecorView();
        decor.setSystemUiVisibility(0);
        // The flags were cleared just before this, so only onResume can have set them again. The
        // mask leaves the layout flags unchecked.
        controller.pause().resume();
        int hidden = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        assertEquals(hidden, decor.getSystemUiVisibility() & hidden);
    }

    @Test
    public void backClosesTheScreenWithTheFade() {
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        // finish() records the fade pair as the pending transition.
        assertEquals(R.anim.animate_fade_enter, shadowOf(activity).getPendingTransitionEnterAnimationResourceId());
        assertEquals(R.anim.animate_fade_exit, shadowOf(activity).getPendingTransitionExitAnimationResourceId());
    }

    Bitmap decode(int id) {
        return BitmapFactory.decodeResource(activity.getResources(), id);
    }

    Bitmap shown() {
        // Assumes img_result holds a BitmapDrawable; any other kind of drawable throws
        // ClassCastException here.
        return ((BitmapDrawable) activity.img_result.getDrawable()).getBitmap();
    }

    void assertLayers(int... colours) {
        for (int i = 0; i < colours.length; i++) {
            // Comparing hex strings makes a failure message show readable ARGB values, labelled
            // with the layer index.
            assertEquals("layer " + i, Integer.toHexString(colours[i]), Integer.toHexString(shown().getPixel(POINTS[i][0], POINTS[i][1])));
        }
    }

    void assertOnlySelected(View selected) {
        for (View tab : new View[]{activity.btn_bg, activity.btn_character, activity.btn_backspack, activity.btn_hats,
                activity.btn_bottom, activity.btn_pets, activity.btn_sign}) {
            int expected = tab == selected ? R.drawable.bg_selected : R.drawable.bg_no_selected;
            // Drawables loaded from one resource share a constant state, so this tells which
            // background each tab is using even though the Drawable objects differ.
            assertSame(activity.getDrawable(expected).getConstantState(), tab.getBackground().getConstantState());
        }
    }

    // The grid has six columns, and its cells show the array's drawables in order.
    void assertGrid(int array) {
        String[] names = activity.getResources().getStringArray(array);
        GridView grid = activity.recy_list_item;
        assertEquals(6, grid.getNumColumns());
        assertEquals(names.length, grid.getAdapter().getCount());
        for (int i = 0; i < names.length; i++) {
            int id = activity.getResources().getIdentifier(names[i], "drawable", activity.getPackageName());
            // sameAs compares size, config and every pixel, so cell i must show exactly the
            // drawable named at index i.
            assertTrue(names[i], decode(id).sameAs(((BitmapDrawable) ((ImageView) cell(i)).getDrawable()).getBitmap()));
        }
    }

    View cell(int position) {
        // Idling lets the pending layout run, so the grid has created its children; getChildAt
        // returns null for a position that has no child view.
        shadowOf(Looper.getMainLooper()).idle();
        return activity.recy_list_item.getChildAt(position);
    }
}
