/*
 * Starts the stand-ins once per test JVM, outside Robolectric's sandboxes (each sandbox loads its
 * own copy of the test's classes): surefire registers it as a JUnit listener.
 */
package stubs.backend;

import org.junit.runner.Description;
import org.junit.runner.notification.RunListener;

public class StandIns extends RunListener {

    @Override
    public void testRunStarted(Description description) throws Exception {
        FileAndMailServers.start();
        Backend.start();
        PacketLossEcho.start();
        DriveTestServers.start();
    }
}
