/*
 * Checks the UserManager session steps online, revokeToken and logout against a stub repository.
 * setUp uses reflection to swap the manager's static repository field for a stub and keeps the
 * app's repository aside. tearDown takes platform T offline and puts the app's repository back, so
 * this test's session and stub do not reach other tests.
 */
package com.belvolia.fincloud.mobile.frame.core.domain.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UserManagerTest {
    /**
     * Names of the platforms the stub was asked to remove; the logout check reads it.
     */
    private final List<String> removed = new ArrayList<>();
    private Field repositoryField;
    private Object appRepository;

    @Before
    public void setUp() throws Exception {
        // The repository is registered once per process; this test lends its own and gives the
        // app's back afterwards.
        repositoryField = UserManager.class.getDeclaredField("repository");
        repositoryField.setAccessible(true);
        appRepository = repositoryField.get(null);
        // The stub's default platform is T and it keeps no users; only remove leaves a trace.
        repositoryField.set(null, new IUserRepository() {
            @Override
            public Platform defaultPlatform() {
                return Platform.of("T");
            }

            @Override
            public List<User> getExistPlatformUser() {
                return new ArrayList<>();
            }

            @Override
            public void saveUser(User user) {
            }

            @Override
            public void remove(Platform platform) {
                removed.add(platform.getName());
            }

            @Override
            public void clear() {
            }
        });
    }

    @After
    public void tearDown() throws Exception {
        UserManager.getInstance().offline(Platform.of("T"));
        repositoryField.set(null, appRepository);
    }

    @Test
    public void onlineRevokeTokenAndLogout() {
        UserManager manager = UserManager.getInstance();
        User user = new User("u1", "Ann", "13800000000", "T");
        user.grantToken(new Token("tok", Platform.of("T"), 60_000));
        manager.online(user);

        assertEquals("u1", manager.getUser().getId());
        assertEquals("tok", manager.getUser().getTokenCode());
        assertTrue(manager.isUserOnline());

        // A revoked token ends the online state, but the user stays.
        manager.revokeToken();
        assertFalse(manager.isUserOnline());
        assertEquals("u1", manager.getUser().getId());

        // Logout drops the user and asks the repository to remove platform T.
        manager.logout(Platform.of("T"));
        assertNull(manager.getUser());
        assertEquals("T", removed.get(0));
    }
}
