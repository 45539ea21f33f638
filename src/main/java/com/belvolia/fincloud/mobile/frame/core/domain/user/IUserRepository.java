/*
 * Storage contract that UserManager reads and writes: the default platform, stored users, saving,
 * removal and clearing.
 */
package com.belvolia.fincloud.mobile.frame.core.domain.user;

import java.util.List;

public interface IUserRepository {
    Platform defaultPlatform();
    List<User> getExistPlatformUser();
    void saveUser(User user);
    void remove(Platform platform);
    void clear();
}
