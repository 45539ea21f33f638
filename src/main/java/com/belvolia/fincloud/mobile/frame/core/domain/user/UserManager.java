/*
 * Process-wide registry of signed-in users, keyed by platform, that mirrors some changes into an
 * IUserRepository. registerRepository must run first, because defaultPlatform, isUserAlive,
 * logout, signIn and wakeup call the static repository directly. signIn and logout update both the
 * in-memory map and storage, while online, offline, grantToken and revokeToken touch memory only.
 * wakeup reloads the map from storage. isUserOnline checks the map, whereas isUserAlive checks
 * storage.
 */
package com.belvolia.fincloud.mobile.frame.core.domain.user;

import com.belvolia.fincloud.mobile.frame.core.utils.ILogger;
import com.belvolia.fincloud.mobile.frame.core.utils.Logger;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class UserManager {
    /**
     * Holds at most one user per platform, because online removes every equal key before putting,
     * so a second sign-in on a platform replaces the first.
     */
    private Map<Platform, User> users = new HashMap<>();
    private static IUserRepository repository;
    private static ILogger logger = new Logger();

    private UserManager(){
    }

    private static class Holder{
        private static UserManager manager = new UserManager();
    }
    public static UserManager getInstance(){
        return Holder.manager;
    }

    /**
     * Scans the entries and compares keys with Platform.equals instead of doing a hash lookup. It
     * returns null when no key matches, including when the platform is null.
     */
    private User getUserWithPlatform(Platform platform){
        User user = null;
        for(Map.Entry<Platform,User> entry:users.entrySet()){
            if(entry.getKey().equals(platform)){
                user = entry.getValue();
                break;
            }
        }
        return user;
    }

    public Platform defaultPlatform(){
        return repository.defaultPlatform();
    }

    /**
     * Only the first repository is kept; later calls log a warning and leave it unchanged. The
     * method is synchronized so that two concurrent first calls cannot both install one.
     */
    public static synchronized void registerRepository(IUserRepository userRepository){
        if (repository == null) {
            repository = userRepository;
            logger.debug("UserRepository registered!");
        }
        else logger.warning("UserRepository already registered!");
    }

    public User getUser(){
        return this.getUserWithPlatform(this.defaultPlatform());
    }

    public User getUser(Platform platform){
        return this.getUserWithPlatform(platform);
    }

    public Collection<User> getUsers() {
        return users.values();
    }

    public void grantToken(Token token){
        if(token != null){
            User user = this.getUserWithPlatform(token.getPlatform());
            if(user != null) user.grantToken(token);
        }
    }

    public boolean isUserAlive(){
        return isUserAlive(this.defaultPlatform());
    }

    /**
     * Reads users from the repository, not from the in-memory map, so a user that offline removed
     * from memory still counts when the repository returns it with a valid token.
     */
    public boolean isUserAlive(Platform platform){
        boolean res  = false;
        List<User> packagedUsers = repository.getExistPlatformUser();
        for (User u : packagedUsers){
            if(u.getPlatform().equals(platform) && u.hasToken()){
                res = true;
                break;
            }
        }
        return res;
    }

    public boolean isUserOnline(){
        return isUserOnline(this.defaultPlatform());
    }

    public boolean isUserOnline(Platform p){
        User user = this.getUserWithPlatform(p);
        return user != null && user.hasToken();
    }

    public void logout(Platform platform){
        this.offline(platform);
        repository.remove(platform);
    }

    /**
     * Removes every entry whose key equals p through the iterator, which avoids a
     * ConcurrentModificationException. Storage is left untouched, unlike logout.
     */
    public void offline(Platform p){
        for(Iterator<Map.Entry<Platform,User>> it = users.entrySet().iterator(); it.hasNext(); ){
            Map.Entry<Platform,User> entry = it.next();
            if(entry.getKey().equals(p)){
                it.remove();
            }
        }
    }

    public void online(User user){
        this.offline(user.getPlatform());
        users.put(user.getPlatform(),user);
    }

    public void revokeToken(){
        this.revokeToken(this.defaultPlatform());
    }

    public void revokeToken(Platform p){
        User user = this.getUserWithPlatform(p);
        if(user != null) user.revokeToken();
    }

    public void signIn(User user){
        this.online(user);
        repository.saveUser(user);
    }

    /**
     * Replaces the in-memory map with the stored users only when the repository returns a
     * non-empty list. On a null or empty list it returns false and keeps the current map.
     */
    public boolean wakeup(){
        boolean awake = false;
        List<User> packagedUsers = repository.getExistPlatformUser();
        if(packagedUsers != null && !packagedUsers.isEmpty()){
            users.clear();
            for(User u:packagedUsers){
                users.put(u.getPlatform(),u);
            }
            awake = true;
        }
        return awake;
    }
}
