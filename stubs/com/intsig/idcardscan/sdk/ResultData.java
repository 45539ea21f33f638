// Stand-in for the recognition result of the ID-card scan SDK (com.intsig.idcardscan.sdk.ResultData):
// the fields the app reads.
package com.intsig.idcardscan.sdk;

import java.io.Serializable;

public class ResultData implements Serializable {
    private static final long serialVersionUID = 1L;

    private boolean front;
    private String name;
    private String id;
    private String sex;
    private String birthday;
    private String address;
    private String national;
    private String trimImagePath;

    public ResultData(boolean front, String name, String id, String sex, String birthday,
            String address, String national, String trimImagePath) {
        this.front = front;
        this.name = name;
        this.id = id;
        this.sex = sex;
        this.birthday = birthday;
        this.address = address;
        this.national = national;
        this.trimImagePath = trimImagePath;
    }

    public boolean isFront() { return front; }
    public String getName() { return name; }
    public String getId() { return id; }
    public String getSex() { return sex; }
    public String getBirthday() { return birthday; }
    public String getAddress() { return address; }
    public String getNational() { return national; }
    public String getTrimImagePath() { return trimImagePath; }
}
