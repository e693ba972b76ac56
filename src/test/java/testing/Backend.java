package testing;

import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;

import backend.BackendServer;
import repository.ApiClient;
import repository.AppUserRepository;

import static org.junit.Assert.assertTrue;

/**
 * Starts the stand-in backend on a free port for each test and points the app's HTTP client at it.
 */
public class Backend extends ExternalResource {

    /**
     * Seed users share one password.
     */
    public static final String ADMIN = "admin@welbetec.example";
    public static final String MEMBER = "member@welbetec.example";
    public static final String PASSWORD = "secret123";

    public BackendServer server;

    @Override
    protected void before() throws Throwable {
        // Port 0 lets the system pick a free port.
        server = BackendServer.start(0);
        System.setProperty("welbetec.backend", server.url());
        // Init runs after the property is set, so the client points at this server.
        ApiClient.init(RuntimeEnvironment.getApplication());
    }

    @Override
    protected void after() {
        server.stop();
        System.clearProperty("welbetec.backend");
    }

    /** Logs a seed user in through the app's own repository, as the login screen does. */
    public void signIn(String email) {
        // A failed login fails the test here rather than at a later request.
        assertTrue(AppUserRepository.create(RuntimeEnvironment.getApplication(), null).login(email, PASSWORD).isSuccess());
    }
}
