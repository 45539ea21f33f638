package com.lornera.jubao.model;

import java.io.Serializable;

/**
 * What a new group is created with (GroupRepository turns it into the server's GroupAddBean).
 */
public class GroupCreateParams implements Serializable {

	public Integer uid;

	public String groupName;

	public String groupImage;

	public String groupNotice;

	public String userName;

	public String startTime;

	public String endTime;
}
