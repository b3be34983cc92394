/*
 * A test of the junk detail dialog and the file browser it opens. It uses a folder on
 * Robolectric's external storage that holds one file and one subfolder, and walks down and back up
 * through both the back key and the breadcrumb. JunkScanCleanTest reuses write to lay out its own
 * files.
 */
package com.jallavan.memorybooster.cleanmaster.junk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.jallavan.memorybooster.cleanmaster.R;
import com.jallavan.memorybooster.cleanmaster.activity.JunkFileBrowseActivity;
import com.jallavan.memorybooster.cleanmaster.junk.model.PathItem;
import com.jallavan.memorybooster.cleanmaster.ui.junk.BreadcrumbLayout;
import com.jallavan.memorybooster.cleanmaster.ui.junk.JunkDetailDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class JunkBrowseTest {

    /**
     * Creates any missing parent folders, then writes the given number of zero bytes, so the
     * file's length is exactly that count.
     */
    static void write(File f, int bytes) throws IOException {
        f.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(f);
        out.write(new byte[bytes]);
        out.close();
    }

    private static String nameAt(ListView list, int position) {
        // Builds a fresh row from the adapter (convertView null) instead of reading the list's
        // laid-out children, so it works even when the list has no layout yet.
        return ((TextView) list.getAdapter().getView(position, null, list)
                .findViewById(R.id.junk_file_browse_name)).getText().toString();
    }

    /** The detail dialog's View button opens the browser; it walks into a folder and back up. */
    @Test
    public void browseListsFolderGoesInAndBackUp() throws IOException {
        File root = new File(Environment.getExternalStorageDirectory(), "junkdir");
        write(new File(root, "b.txt"), 10);
        write(new File(root, "a-folder/inner.txt"), 20);

        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        JunkDetailDialog dialog = new JunkDetailDialog(host);
        // The title passed here, "Junk dir", is what the browser is later expected to show in its
        // bar.
        dialog.showJunkEntry(new PathItem(root.getPath(), "Junk dir", null));
        TextView open = dialog.findViewById(R.id.junk_dialog_open);
        assertEquals(host.getString(R.string.clean_dialog_view), open.getText().toString());
        // For this folder both format arguments are expected to be 2.
        assertEquals(host.getString(R.string.clean_dialog_contain_format, 2, 2),
                ((TextView) dialog.findViewById(R.id.junk_dialog_contain_folder)).getText().toString());
        open.performClick();
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(JunkFileBrowseActivity.class.getName(), intent.getComponent().getClassName());

        // The browser is built from the exact intent the dialog started, the way Android would
        // start it.
        JunkFileBrowseActivity browse = Robolectric.buildActivity(JunkFileBrowseActivity.class, intent).setup().get();
        ListView list = browse.findViewById(R.id.list_file_browse);
        BreadcrumbLayout crumbs = browse.findViewById(R.id.path_over_view);
        assertEquals("Junk dir", ((TextView) browse.findViewById(R.id.action_bat_text)).getText().toString());
        assertEquals(2, list.getAdapter().getCount());
        // The expected order puts the folder before the file.
        assertEquals("a-folder", nameAt(list, 0));
        assertEquals("b.txt", nameAt(list, 1));

        // Into the folder, then back up with the back key.
        list.getAdapter().getView(0, null, list).performClick();
        // Inside the folder there is one entry and a second crumb.
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("inner.txt", nameAt(list, 0));
        assertEquals(2, crumbs.getCrumbCount());
        // Back goes up one folder instead of closing the screen.
        browse.onBackPressed();
        assertEquals(2, list.getAdapter().getCount());
        assertEquals(1, crumbs.getCrumbCount());

        // Into the folder again, then up by the first crumb: crumbs and folders stay in step, so
        // the next back leaves the screen.
        list.getAdapter().getView(0, null, list).performClick();
        ((ViewGroup) crumbs.getChildAt(0)).getChildAt(0).performClick();
        // Clicking the first crumb returns to the root and drops the second crumb.
        assertEquals(2, list.getAdapter().getCount());
        assertEquals(1, crumbs.getCrumbCount());
        // Drains anything posted by the crumb click before the last back.
        shadowOf(Looper.getMainLooper()).idle();
        browse.onBackPressed();
        // At the root, back closes the screen.
        assertTrue(browse.isFinishing());
    }
}
