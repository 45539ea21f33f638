package com.lornera.jubao.model;

import java.io.Serializable;

/**
 * A group as the create and manage screens fill it in: GroupRepository copies it field by field
 * into the GroupAddBean that is sent, and the icon, manager and notice screens pass it on as
 * their parameter.
 */
public class GroupCreateParams implements Serializable {

    public Integer uid;

    public Integer groupId;

    public String groupName;

    public String groupImage;

    public String groupNotice;

    public String userName;

    public String startTime;

    public String endTime;
}
