/*
 * Runs the storage screens end to end over real files written under external storage. A content
 * provider registered under the "media" authority answers the scanner's MediaStore queries with
 * the paths each test serves per table. ReaderService is created and handed to bindService.
 * Scanning runs off the main thread, so waitFor keeps idling the main looper until the overview's
 * cards leave their scanning state and the ScanResult singleton holds a duplicate result. Later
 * steps open detail screens, select files, delete them through the confirm dialog, and check the
 * disk, the lists and the totals in ScanResult. Native graphics mode gives real Bitmap encoding
 * and drawing, and the tall screen lets the overview lay out all of its rows.
 */
package com.jallavan.memorybooster.cleanmaster.storage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.text.format.Formatter;
import android.view.View;
import android.widget.TextView;

import com.jallavan.memorybooster.cleanmaster.R;
import com.jallavan.memorybooster.cleanmaster.activity.StorageCategoryActivity;
import com.jallavan.memorybooster.cleanmaster.activity.StorageCategoryFileDetailActivity;
import com.jallavan.memorybooster.cleanmaster.activity.StorageDuplicatePictureActivity;
import com.jallavan.memorybooster.cleanmaster.model.DuplicateGroup;
import com.jallavan.memorybooster.cleanmaster.result.ScanResult;
import com.jallavan.memorybooster.cleanmaster.scan.FileScanner;
import com.jallavan.memorybooster.cleanmaster.service.ReaderService;
import com.jallavan.memorybooster.cleanmaster.ui.storage.DistributionBarV2;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.function.BooleanSupplier;

/** The storage screens over files the test writes and serves through a stand-in media provider. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w400dp-h2400dp")
public class StorageAnalysisNativeGraphicsTest {

    /** The host's media index: the "_data" rows of each MediaStore table the scanner asks. */
    public static class MediaProvider extends ContentProvider {
        /**
         * Keyed by URI path, such as "/external/images/media". It is static because Robolectric
         * creates the provider instance itself, and setUp clears it so one test's files do not
         * reach another.
         */
        static final HashMap<String, List<File>> rows = new HashMap<>();

        @Override public boolean onCreate() { return true; }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Only the "_data" column is returned, whatever projection was asked for.
            MatrixCursor cursor = new MatrixCursor(new String[]{"_data"});
            // A "_data = ?" look-up (FileOpener) finds no media row, as for a file never indexed.
            if (selection == null && rows.containsKey(uri.getPath()))
                for (File f : rows.get(uri.getPath())) cursor.addRow(new Object[]{f.getAbsolutePath()});
            // Tables with no entry give an empty cursor rather than null.
            return cursor;
        }

        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        /**
         * Deletes and updates change nothing here, so a deleted file stays in rows; the tests
         * check the disk and ScanResult instead.
         */
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    private Application app;
    private File dir;
    /**
     * Set by openDocuments so the deletion test can hand the same intent back to the overview with
     * the result.
     */
    private Intent detailIntent;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Files go into the Download folder of external storage; the album test expects "Download"
        // as an album name.
        dir = new File(Environment.getExternalStorageDirectory(), "Download");
        dir.mkdirs();
        MediaProvider.rows.clear();
        Robolectric.setupContentProvider(MediaProvider.class, "media");
        // The service is created here and its binder registered, so a bindService call for
        // ReaderService during scanning connects to this instance.
        ReaderService service = Robolectric.buildService(ReaderService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, ReaderService.class), service.onBind(new Intent()));
    }

    private File write(String name, int size) throws IOException {
        File f = new File(dir, name);
        try (RandomAccessFile raf = new RandomAccessFile(f, "rw")) {
            // setLength gives the file exactly size bytes, so its length matches the sizes
            // asserted later.
            raf.setLength(size);
        }
        return f;
    }

    private File picture(String name, int color) throws IOException {
        File f = new File(dir, name);
        // A real, decodable 300 × 300 PNG in one colour, so pictures of different colours differ
        // in content.
        Bitmap bitmap = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(f)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return f;
    }

    private static void serve(String table, File... files) {
        MediaProvider.rows.put("/external/" + table, new ArrayList<>(Arrays.asList(files)));
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Runs at most 1000 rounds of idling plus a 10 ms sleep, about 10 s, giving the background
        // scan time to post its results to the main thread.
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
        // A final idle and check, so a timeout fails the test here.
        assertTrue(done.getAsBoolean());
    }

    private static View row(Activity activity, int list, int position) {
        RecyclerView recycler = activity.findViewById(list);
        RecyclerView.ViewHolder holder = recycler.findViewHolderForAdapterPosition(position);
        // findViewHolderForAdapterPosition returns null for a position that is not laid out, and
        // the caller then gets null.
        return holder == null ? null : holder.itemView;
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static boolean scanning(View card) {
        // A card that is not laid out yet counts as still scanning.
        return card == null || card.findViewById(R.id.scanning_text).isShown();
    }

    /** Starts the overview and waits until every card (pictures last, with its duplicates) is in. */
    private StorageCategoryActivity scanOverview() throws InterruptedException {
        final StorageCategoryActivity activity = Robolectric.buildActivity(StorageCategoryActivity.class).setup().get();
        waitFor(() -> {
            ScanResult r = ScanResult.getInstance();
            // Positions 1 to 6 are the category cards; position 0 is the header with the
            // distribution.
            for (int i = 1; i <= 6; i++) if (scanning(row(activity, R.id.storage_recycler_view, i))) return false;
            // The duplicate list stays null until that analysis ends.
            return ScanResult.getInstance().getDuplicateGroups() != null;
        });
        return activity;
    }

    private void assertCard(Activity activity, int position, int count, long size) {
        View card = row(activity, R.id.storage_recycler_view, position);
        assertEquals(Integer.toString(count), text(card, R.id.storage_category_item_number_file));
        // The expected size text is built with Formatter.formatFileSize, so its units and rounding
        // match the card's.
        assertEquals(Formatter.formatFileSize(app, size), text(card, R.id.storage_category_used));
    }

    @Test
    public void overviewShowsCountAndSizeOfEachCategory() throws Exception {
        File pic1 = picture("a.png", Color.RED), pic2 = picture("b.png", Color.BLUE);
        File video = write("clip.mp4", 2000), song = write("song.mp3", 5000);
        File pdf = write("report.pdf", 1234), big = write("movie.bin", 11 * 1024 * 1024);
        serve("images/media", pic1, pic2);
        serve("video/media", video);
        serve("audio/media", song);
        // The "file" table lists every file, so documents and big files are found through it;
        // pictures, video and audio also have tables of their own.
        serve("file", pic1, pic2, video, song, pdf, big);

        StorageCategoryActivity activity = scanOverview();

        View pictures = row(activity, R.id.storage_recycler_view, 1);
        // The pictures card uses its own view ids, so it is checked here rather than with
        // assertCard.
        assertEquals("2", text(pictures, R.id.storage_photo_item_number_photo));
        assertEquals(Formatter.formatFileSize(app, pic1.length() + pic2.length()),
                text(pictures, R.id.storage_photo_item_used));
        // Card 2 is video, 3 audio, 5 documents and 6 big files, which receives the 11 MiB file;
        // card 4 is not checked.
        assertCard(activity, 2, 1, 2000);
        assertCard(activity, 3, 1, 5000);
        assertCard(activity, 5, 1, 1234);
        assertCard(activity, 6, 1, 11 * 1024 * 1024);
        // The legend row of each slice shows the size of its own category.
        View header = row(activity, R.id.storage_recycler_view, 0);
        // The header legend uses formatShortFileSize, unlike the cards.
        assertEquals(Formatter.formatShortFileSize(app, 5000),
                text(header.findViewById(R.id.distribution_item_music), R.id.distribution_size));
        assertEquals(Formatter.formatShortFileSize(app, 1234),
                text(header.findViewById(R.id.distribution_item_doc), R.id.distribution_size));
    }

    /** Opens the documents card of a finished overview. */
    private StorageCategoryFileDetailActivity openDocuments(StorageCategoryActivity overview) {
        // The documents card is at position 5. Its intent is both checked and used to build the
        // detail screen, since Robolectric only records the start.
        row(overview, R.id.storage_recycler_view, 5).findViewById(R.id.storage_category_content_item).performClick();
        detailIntent = shadowOf(overview).getNextStartedActivity();
        assertEquals(StorageCategoryFileDetailActivity.class.getName(), detailIntent.getComponent().getClassName());
        return Robolectric.buildActivity(StorageCategoryFileDetailActivity.class, detailIntent).setup().get();
    }

    /** The row of a list whose text view textId reads text. */
    private static View rowWithText(Activity activity, int list, int textId, String text) {
        RecyclerView recycler = activity.findViewById(list);
        // Only rows attached to the list are searched, so a row outside the laid-out area gives
        // null.
        for (int i = 0; i < recycler.getChildCount(); i++) {
            TextView view = recycler.getChildAt(i).findViewById(textId);
            if (view != null && text.equals(view.getText().toString())) return recycler.getChildAt(i);
        }
        return null;
    }

    private static View fileRow(Activity activity, String name) {
        return rowWithText(activity, R.id.category_list_file, R.id.storage_file_name, name);
    }

    /** Clicks the delete button, confirms and waits for the dialog's task to end. */
    private static void deleteSelected(Activity activity) throws InterruptedException {
        activity.findViewById(R.id.fab_btn_delete).performClick();
        // The latest dialog is the confirmation that the delete button opened.
        final Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.btn_delete_dialog).performClick();
        waitFor(() -> !dialog.isShowing());
    }

    @Test
    public void deletingSelectedDocumentRemovesItFromDiskListAndTotals() throws Exception {
        File pdf = write("report.pdf", 1234), doc = write("notes.doc", 100), big = write("movie.bin", 11 * 1024 * 1024);
        serve("file", pdf, doc, big);
        StorageCategoryActivity overview = scanOverview();
        StorageCategoryFileDetailActivity detail = openDocuments(overview);
        // The documents screen lists the documents, not the big files.
        assertNotNull(fileRow(detail, "report.pdf"));
        // Expects no row named movie.bin in the documents list.
        assertEquals(null, fileRow(detail, "movie.bin"));

        // The checkbox click selects the row; idling runs any posted update before the delete
        // button is pressed.
        fileRow(detail, "report.pdf").findViewById(R.id.storage_file_checkbox_layout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        deleteSelected(detail);

        assertFalse(pdf.exists());
        assertTrue(doc.exists());
        assertEquals(null, fileRow(detail, "report.pdf"));
        // Only notes.doc, at 100 bytes, is left in the documents total.
        assertEquals(100, ScanResult.getInstance().getDocumentSize());
        assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());

        // Hands the detail screen's RESULT_OK back to the overview, after which the documents card
        // is expected to show 1 file of 100 bytes.
        shadowOf(overview).receiveResult(detailIntent, Activity.RESULT_OK, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertCard(overview, 5, 1, 100);
    }

    @Test
    public void openingFileSendsViewIntentWithContentUriAndReadGrant() throws Exception {
        File pdf = write("report.pdf", 1234);
        serve("file", pdf);
        StorageCategoryFileDetailActivity detail = openDocuments(scanOverview());

        // Clicking the row's content area is expected to open a chooser that wraps a VIEW intent
        // for the file.
        fileRow(detail, "report.pdf").findViewById(R.id.item_content).performClick();

        Intent chooser = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent view = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("application/pdf", view.getType());
        assertEquals("content", view.getData().getScheme());
        // The read grant must be set on both the inner intent and the chooser.
        assertTrue((view.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        assertTrue((chooser.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }

    /** Serves a red picture, its copy and a blue one in another folder; returns them in that order. */
    private File[] lookAlikes() throws IOException {
        // Files.copy gives the copy the same bytes as red.png. blue.png is drawn in Download and
        // then moved to DCIM.
        File red = picture("red.png", Color.RED), copy = new File(dir, "red_copy.png");
        java.nio.file.Files.copy(red.toPath(), copy.toPath());
        File other = new File(Environment.getExternalStorageDirectory(), "DCIM");
        other.mkdirs();
        File blue = new File(other, "blue.png");
        picture("blue.png", Color.BLUE).renameTo(blue);
        // The tables list red, blue, copy, while the array returned below lists red, copy, blue.
        serve("images/media", red, blue, copy);
        serve("file", red, blue, copy);
        return new File[]{red, copy, blue};
    }

    @Test
    public void twoIdenticalPicturesFormOneDuplicateGroupThatOpensTheDuplicateScreen() throws Exception {
        File[] pics = lookAlikes();
        File red = pics[0], copy = pics[1];

        StorageCategoryActivity overview = scanOverview();

        ArrayList<DuplicateGroup> groups = ScanResult.getInstance().getDuplicateGroups();
        assertEquals(1, groups.size());
        HashSet<String> paths = new HashSet<>();
        for (int i = 0; i < groups.get(0).getItems().size(); i++) paths.add(groups.get(0).getItems().get(i).getPath());
        // The group holds red and its copy, in either order, and not the blue picture.
        assertEquals(new HashSet<>(Arrays.asList(red.getPath(), copy.getPath())), paths);

        View pictures = row(overview, R.id.storage_recycler_view, 1);
        // The duplicates figure on the pictures card counts both files of the group.
        assertEquals("2", text(pictures, R.id.storage_photo_item_duplicate_number));
        pictures.findViewById(R.id.storage_photo_item_duplicate_layout).performClick();
        assertEquals(StorageDuplicatePictureActivity.class.getName(),
                shadowOf(overview).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void duplicateScreenSelectsAllButTheBestAndDeletesThem() throws Exception {
        File[] pics = lookAlikes();
        StorageCategoryActivity overview = scanOverview();
        row(overview, R.id.storage_recycler_view, 1).findViewById(R.id.storage_photo_item_duplicate_layout).performClick();
        Activity duplicates = Robolectric.buildActivity(StorageDuplicatePictureActivity.class,
                shadowOf(overview).getNextStartedActivity()).setup().get();
        DuplicateGroup group = ScanResult.getInstance().getDuplicateGroups().get(0);
        // Takes pics[0] as best if the group's first item is marked best, otherwise pics[1]; other
        // is whichever of the two is not best.
        File best = new File(group.getItems().get(0).isBest() ? pics[0].getPath() : pics[1].getPath());
        File other = best.equals(pics[0]) ? pics[1] : pics[0];

        // The switch is expected to select every item of the group except the best one.
        duplicates.findViewById(R.id.switch_duplicate_layout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        deleteSelected(duplicates);

        assertTrue(best.exists() && pics[2].exists());
        assertFalse(other.exists());
        assertEquals(1, group.getItems().size());
        // The duplicate picture size now equals the size of the one file left.
        assertEquals(best.length(), ScanResult.getInstance().getDuplicatePictureSize());
        // The one image left in the group can be marked as its best.
        group.markRandomBest();
        assertTrue(group.getItems().get(0).isBest());
        // Red and blue remain among the pictures.
        assertEquals(2, ScanResult.getInstance().getPictures().size());
    }

    @Test
    public void pictureAlbumOpensItsPhotosAndDeletesTheSelectedOne() throws Exception {
        File[] pics = lookAlikes();
        StorageCategoryActivity overview = scanOverview();
        // The information area of the pictures card opens the album screen.
        row(overview, R.id.storage_recycler_view, 1).findViewById(R.id.storage_photo_item_infomation_layout).performClick();
        Activity album = Robolectric.buildActivity(com.jallavan.memorybooster.cleanmaster.activity.StoragePictureDetailActivity.class,
                shadowOf(overview).getNextStartedActivity()).setup().get();

        // The album is found by its folder name; clicking it opens its photos and sets the title
        // text to that name.
        rowWithText(album, R.id.photo_list_file, R.id.album_item_name, "Download")
                .findViewById(R.id.album_item_content).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Download", text(album.getWindow().getDecorView(), R.id.action_bat_text));
        RecyclerView photos = album.findViewById(R.id.photo_list_file);
        // The Download album holds red.png and its copy, yet the adapter is expected to report 4
        // items, with position 2 being the copy, pics[1].
        assertEquals(4, photos.getAdapter().getItemCount());
        row(album, R.id.photo_list_file, 2).findViewById(R.id.picture_item_checkbox_layout).performClick();
        deleteSelected(album);

        assertFalse(pics[1].exists());
        assertTrue(pics[0].exists() && pics[2].exists());
        assertEquals(2, ScanResult.getInstance().getPictures().size());
        // The deleted photo leaves the duplicate group too, and the sizes follow.
        for (int i = 0; i < ScanResult.getInstance().getDuplicateGroups().get(0).getItems().size(); i++)
            assertFalse(ScanResult.getInstance().getDuplicateGroups().get(0).getItems().get(i).getPath().equals(pics[1].getPath()));
        // The picture total drops to the two files left on disk.
        assertEquals(pics[0].length() + pics[2].length(), ScanResult.getInstance().getPictureSize());
    }

    @Test
    public void scannerRunsASecondFullScan() throws Exception {
        FileScanner scanner = new FileScanner(app);
        for (int i = 0; i < 2; i++) {
            // ScanResult.init is expected to reset the shared result, so waitFor sees a null
            // duplicate list again until this scan ends.
            ScanResult.init();
            scanner.start();
            waitFor(() -> ScanResult.getInstance().getDuplicateGroups() != null);
        }
        // The service bound once is unbound once (Android throws on a second unbind).
        assertEquals(1, shadowOf(app).getUnboundServiceConnections().size());
    }

    @Test
    public void ringKeepsItsRemainderSliceWhenLoadingIsTurnedOnAgain() {
        DistributionBarV2 bar = new DistributionBarV2(app);
        // A single red slice covering half the ring; loading is turned on after the distribution
        // is set.
        bar.setDistribution(1, new int[]{Color.RED}, new float[]{0.5f});
        bar.setLoading(true);
        int exactly = View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY);
        bar.measure(exactly, exactly);
        bar.layout(0, 0, 200, 200);
        Bitmap bitmap = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        // With native graphics, drawing fills real pixels that getPixel can read.
        bar.draw(new Canvas(bitmap));
        // The ring starts at the top: the red half is on the right, the remainder on the left.
        assertEquals(Color.RED, bitmap.getPixel(185, 100));
        // The point at x 15 on the left lies in the remainder slice, which is expected to be drawn
        // with this alpha rather than left empty.
        assertEquals(0x89, Color.alpha(bitmap.getPixel(15, 100)));
    }
}
