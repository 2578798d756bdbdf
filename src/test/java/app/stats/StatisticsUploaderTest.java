/*
 * Starts a local TafServer, registers its HTTP address as the session's WUP address, and checks
 * that StatisticsUploader reports success for both a grouped statistics upload and an
 * event-session upload sent to it.
 */
package app.stats;

import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.velrodor.taf.protocol.Base.Event;
import com.velrodor.taf.protocol.Base.Session;

import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.env.TafSession;
import server.TafServer;

/**
 * The statistics uploader's two uploads (grouped statistics rows, event sessions) are
 * answered with success by the statistics servant, so StatisticsService drops the rows it sent.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class StatisticsUploaderTest {

    /**
     * Runs once after every test in the class, because the server is started inside the test and
     * stays up until then.
     */
    @AfterClass
    public static void stopServer() {
        TafServer.stop();
    }

    @Test
    public void statisticsAndSessionsAreAccepted() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The address is stored for the application before the uploader is built, so the
        // uploader's requests go to the server started here.
        TafSession.setSpecifiedWupAddress(app, TafServer.start(0, 0, 0).httpAddress());
        StatisticsUploader uploader = new StatisticsUploader(app);
        // Both uploads share these 16 bytes and the user id "u7".
        byte[] guid = "0123456789abcdef".getBytes();

        assertTrue(uploader.uploadStatistics(new XuaRecord(1, "SN=ADR_com.velrodor"), "u7", guid,
                new SearchFilterItem[]{new SearchFilterItem("1000003", "20261217", 1, "", 42, 1)}));
        // A session with id 1 and one empty Event is enough for a non-empty event stream.
        Session session = new Session();
        session.iSessionId = 1;
        session.vtEvents = new Event[]{new Event()};
        assertTrue(uploader.uploadEventStream("SN=ADR_com.velrodor", "u7", guid, new Session[]{session}));
    }
}
