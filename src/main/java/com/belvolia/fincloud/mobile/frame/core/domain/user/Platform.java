/*
 * Wraps a platform name as a value. Two instances are equal when their names are equal, which is
 * how Token, User and UserManager match users to platforms. toString yields the raw name.
 */
package com.belvolia.fincloud.mobile.frame.core.domain.user;

public class Platform {
    private final String name;
    private Platform(String name){
        this.name = name;
    }

    public static Platform of(String name){
        return new Platform(name);
    }

    public String getName() {
        return name;
    }

    @Override
    public boolean equals(Object obj) {
        return (obj ==null || !(obj instanceof Platform))?false:this.name.equals(((Platform) obj).getName());
    }

    @Override
    public String toString() {
        return this.name;
    }
}
