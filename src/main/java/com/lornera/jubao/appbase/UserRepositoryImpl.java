/*
 * Builds the user list from the identity summary stored in preferences, always under platform
 * "JBH". The list is empty when nothing is stored and holds one user otherwise.
 */
package com.lornera.jubao.appbase;

import com.belvolia.fincloud.mobile.frame.core.domain.user.IUserRepository;
import com.belvolia.fincloud.mobile.frame.core.domain.user.Platform;
import com.belvolia.fincloud.mobile.frame.core.domain.user.Token;
import com.belvolia.fincloud.mobile.frame.core.domain.user.User;
import com.lornera.jubao.util.CommonUtil;
import com.lornera.jubao.util.PreferenceStore;
import com.lornera.jubao.model.ProductSummary;

import java.util.ArrayList;
import java.util.List;

public class UserRepositoryImpl implements IUserRepository {

    @Override
    public void clear() {

    }

    @Override
    public Platform defaultPlatform() {
        return Platform.of("JBH");
    }

    @Override
    public List<User> getExistPlatformUser() {
        final List<User> userList = new ArrayList<>();
        // The key must match the one the identity summary is saved under, or this returns null and
        // the list stays empty.
        final ProductSummary summary = PreferenceStore.getObject("SP_ACCOUNT_USER_IDENTITY", ProductSummary.class);
        if (summary != null) {
            // productCode and the platform name go to User; productName becomes a token only when
            // it is non-empty, so a blank name yields a user without a token.
            final User user = new User(summary.productCode, defaultPlatform().getName());
            if (!CommonUtil.isEmpty(summary.productName)) {
                user.grantToken(new Token(summary.productName, defaultPlatform()));
            }
            userList.add(user);
        }
        return userList;
    }

    @Override
    public void remove(final Platform platform) {

    }

    @Override
    public void saveUser(final User user) {

    }
}
