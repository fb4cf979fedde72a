import org.junit.runner.Description;
import org.junit.runner.notification.RunListener;

import java.io.File;

/**
 * Starts the server stand-in before any test runs; the run stops when it can't be bound.
 */
public class StubServerUp extends RunListener {

	@Override
	public void testRunStarted(Description description) {
		try {
			StubServer.start(Integer.getInteger("stub.port"), new File(System.getProperty("stub.data")));
		} catch (Exception e) {
			System.err.println("server stand-in: " + e);
			System.exit(1);
		}
	}
}
