package com.lornera.jubao.model;

import java.io.Serializable;

/**
 * One notice or news item, as ResourceRepository.getNewsList maps it from the server's news list.
 */
public class NoticeItem implements Serializable {
    public String author;
    public String content;
    public String description;
    public String identifier;
    public boolean home;
    public boolean question;
    public String newsId;
    public String metaDescription;
    public String metaKeywords;
    public String sortOrder;
    public Integer status;
    public String thumbnail;
    public String title;
    public String url;
}
