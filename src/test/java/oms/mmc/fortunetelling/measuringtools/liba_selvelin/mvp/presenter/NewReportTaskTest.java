/*
 * Runs NewReportTask for a palm analysis id against StandInServer and records each showResult call
 * on PhotoPresenter's view as "status/progress/message", with "/code" added when a result bean
 * comes along. The poll helper starts the task on its own thread with an AnkoAsyncContext that
 * holds the presenter. It waits for an entry with status 3 or 4 and returns the last entry. The
 * tests pin the exact progress steps of a run that completes, and the failure text for an image
 * that is not a palm photo, an unknown id, and a server that answers 500.
 */
package oms.mmc.fortunetelling.measuringtools.liba_selvelin.mvp.presenter;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.sun.net.httpserver.HttpServer;

import org.jetbrains.anko.AnkoAsyncContext;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.ref.WeakReference;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.selvelin.photo.PhotoPresenter;
import app.selvelin.report.presenter.ReportListView;
import oms.mmc.fortunetelling.measuringtools.liba_selvelin.R;
import oms.mmc.fortunetelling.measuringtools.liba_selvelin.bean.ReportResultNewBean;
import standin.server.PalmRoutes;
import standin.server.StandInServer;
import testsupport.Wait;

@RunWith(RobolectricTestRunner.class)
public class NewReportTaskTest {
    /**
     * The task's thread appends while the test thread reads, so a copy-on-write list avoids
     * concurrent modification.
     */
    private final List<String> shown = new CopyOnWriteArrayList<>();
    private PhotoPresenter presenter;
    private StandInServer server;

    @Before
    public void setUp() {
        server = StandInServer.start();
        presenter = new PhotoPresenter();
        // The presenter needs a real activity, for example to look up the failure string.
        presenter.activity = Robolectric.buildActivity(Activity.class).setup().get();
        presenter.view = new ReportListView() {
            @Override
            public void showResult(int status, String message, int progress, String imgUrl, String reportId, ReportResultNewBean bean) {
                // For example, status 2, progress 40, no message and a bean with code 1 record as
                // "2/40/null/1".
                shown.add(status + "/" + progress + "/" + message + (bean == null ? "" : "/" + bean.getCode()));
            }

            @Override
            public void showShareUrl(String id, String url) {
            }

            @Override
            public void showLoading(String text) {
            }

            @Override
            public void dismissLoading() {
            }

            @Override
            public void showToast(String msg) {
            }
        };
    }

    private String poll(String id) {
        // The task runs off the test thread so that Wait.until can poll the recorded results while
        // it runs.
        new Thread(() -> new NewReportTask(presenter, "/local/palm.jpg", id).invoke(new AnkoAsyncContext<>(new WeakReference<>(presenter)))).start();
        // The expected lists show that 3 closes a completed run and 4 a failed one, so either ends
        // the wait.
        Wait.until(() -> shown.stream().anyMatch(s -> s.startsWith("3/") || s.startsWith("4/")));
        return shown.get(shown.size() - 1);
    }

    @Test
    public void runningThenDoneStepsTheProgressUpToTheReport() {
        poll(PalmRoutes.newAnalysis(600, 800));
        // Three 20% entries without a bean come first, then 40, 60 and 80 with code 1, and finally
        // status 3 at 100.
        assertEquals(List.of("2/20/null", "2/20/null", "2/20/null", "2/40/null/1", "2/60/null/1", "2/80/null/1", "3/100/null/1"), shown);
    }

    @Test
    public void failedAnalysisAndServerErrorsShowTheFailure() throws Exception {
        // The fixed failure entry: status 4, progress 0 and the upload-photo error string.
        String failed = "4/0/" + presenter.activity.getString(R.string.ksx_error_upload_photo);
        // code 2: the uploaded file was no image
        assertEquals(failed, poll(PalmRoutes.newAnalysis(0, 0)));
        // any HTTP error other than 500 shows the server's message
        shown.clear();
        assertEquals("4/0/no such analysis", poll("unknown"));
        // HTTP 500 shows the fixed message: a server that fails every request
        HttpServer failing = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        failing.createContext("/", exchange -> {
            exchange.sendResponseHeaders(500, -1);
            exchange.close();
        });
        failing.start();
        // Points the app at the failing server through StandInServer.SETTING. The finally block
        // restores the normal base URL and stops the server, so later tests are unaffected even if
        // the assertion fails.
        System.setProperty(StandInServer.SETTING, "http://127.0.0.1:" + failing.getAddress().getPort());
        try {
            shown.clear();
            assertEquals(failed, poll(PalmRoutes.newAnalysis(600, 800)));
        } finally {
            System.setProperty(StandInServer.SETTING, server.baseUrl());
            failing.stop(0);
        }
    }
}
