/*
 * Drives three screens of the social part against the shared test server. Each screen is built
 * with Robolectric from an explicit intent aimed at it. The text screen must load the URL its
 * extra names, and the preview screen must load and close. A report must reach the server's report
 * list. The albums screen must create an album and return a picked row. No test resets the server,
 * so each reads counts before acting and compares them afterwards.
 */
package ru.obravo.social;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import host.HostRunner;
import host.Screens;
import ru.obravo.App;
import ru.obravo.R;
import ru.obravo.social.other.AlbumsListActivity;
import ru.obravo.social.utills.ReportActivity;
import ru.obravo.utills.TextActivity;
import server.Server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The older version's social screens, each started by the intent that its callers use. */
@RunWith(HostRunner.class)
public class OlderSocialScreensTest {
    /**
     * Builds an explicit intent for the screen class in the Robolectric application, and the tests
     * add their extras to it before building the activity.
     */
    private static Intent intent(Class<?> screen) {
        return new Intent(RuntimeEnvironment.getApplication(), screen);
    }

    @Test
    public void theTextAndPreviewScreensShowWhatTheirIntentNames() {
        TextActivity text = Robolectric.buildActivity(TextActivity.class,
                intent(TextActivity.class).putExtra(TextActivity.TEXT_URL, R.string.privacy_url)).setup().get();
        // The extra carries a string resource id rather than the text, so the expected URL is
        // resolved with getString before it is compared with the WebView's last loaded URL.
        assertEquals(text.getString(R.string.privacy_url), shadowOf((WebView) text.findViewById(R.id.webVIew)).getLastLoadedUrl());
        // marta's "Sunset" photo, as the server serves it.
        PicturePreviewActivity preview = Robolectric.buildActivity(PicturePreviewActivity.class,
                intent(PicturePreviewActivity.class).putExtra("PREVIEW_URL", Server.shared().filesUrl() + "photos/original/p14.jpg")).setup().get();
        ImageView pic = preview.findViewById(R.id.pic);
        // The picture loads asynchronously from the server's files URL, so runUntil polls for up
        // to 5 seconds before the assertion reads the drawable.
        Screens.runUntil(() -> pic.getDrawable() != null, 5_000);
        assertNotNull(pic.getDrawable());
        // The exit button must call finish, which makes isFinishing true without the activity
        // being destroyed.
        preview.findViewById(R.id.exit).performClick();
        assertTrue(preview.isFinishing());
    }

    @Test
    public void aReportFromTheOlderReportScreenReachesTheServer() {
        // The report list is not reset here, so its size before sending is the baseline, and the
        // new report is expected at exactly that index.
        int before = Server.shared().reports().size();
        ReportActivity report = Robolectric.buildActivity(ReportActivity.class,
                intent(ReportActivity.class).putExtra("ELEMENT_ID", 3L)).setup().get();
        TextView reason = report.findViewById(R.id.abuseReason);
        // The reason field starts with the abuse_type placeholder and changes once the reasons
        // have loaded; before that the list dialog would have nothing to pick.
        Screens.runUntil(() -> !reason.getText().toString().equals(report.getString(R.string.abuse_type)), 5_000);
        // The reason field lists the loaded reasons; the third is picked.
        report.findViewById(R.id.reasonContainer).performClick();
        ListView reasons = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // Position and id 2 pick the third reason, which the last assertion expects to be sent as
        // "violence".
        reasons.performItemClick(null, 2, 2);
        ((TextView) report.findViewById(R.id.comment)).setText("bad");
        ((TextView) report.findViewById(R.id.email)).setText("a@b.c");
        report.findViewById(R.id.profile_btn).performClick();
        // Sending finishes the screen only after the server answers, so the test waits for
        // isFinishing before it reads the report list.
        Screens.runUntil(report::isFinishing, 5_000);
        assertEquals(before + 1, Server.shared().reports().size());
        assertEquals("violence", Server.shared().reports().get(before).get("abuse_type"));
    }

    @Test
    public void theAlbumsListCreatesAnAlbumAndReturnsThePickedOne() {
        // The albums screen reads the session and the user id from App, so both are set before it
        // is built.
        App.sessionId = Server.shared().sessionFor("obravo");
        App.userId = 1;
        AlbumsListActivity albums = Robolectric.buildActivity(AlbumsListActivity.class,
                intent(AlbumsListActivity.class).putExtra("ID", 1L).putExtra("type", 55)).setup().get();
        RecyclerView list = albums.findViewById(R.id.rv);
        Screens.runUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0, 5_000);
        int before = list.getAdapter().getItemCount();
        // showCreateAlbumDialog adds its fragment under the tag "Add album", and
        // executePendingTransactions commits it now so that findFragmentByTag finds it.
        albums.showCreateAlbumDialog(null);
        albums.getSupportFragmentManager().executePendingTransactions();
        DialogFragment dialog = (DialogFragment) albums.getSupportFragmentManager().findFragmentByTag("Add album");
        ((TextView) dialog.getDialog().findViewById(R.id.title)).setText("Trips 2");
        dialog.getDialog().findViewById(R.id.create).performClick();
        // The new album appears only after the server answers and the list refreshes, and the
        // count must rise by exactly one.
        Screens.runUntil(() -> list.getAdapter().getItemCount() > before, 5_000);
        assertEquals(before + 1, list.getAdapter().getItemCount());
        // Without a measure and layout pass no view holders are bound, and
        // findViewHolderForAdapterPosition would return null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        Screens.runUntil(() -> list.findViewHolderForAdapterPosition(0) != null, 2_000);
        // A tap on the first row must set RESULT_OK as the activity's result, which the shadow
        // reports.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals(android.app.Activity.RESULT_OK, shadowOf(albums).getResultCode());
    }
}
