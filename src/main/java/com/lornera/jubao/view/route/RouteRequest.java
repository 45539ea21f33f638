/*
 * Carries one navigation request: a tag, a Uri, a Bundle of extras, and options such as
 * requestCode, timeout and clearStack. Requests are made through Builder, whose chained setters
 * fill its fields, and the private constructor then copies them across.
 */
package com.lornera.jubao.view.route;

import android.net.Uri;
import android.os.Bundle;

import java.io.Serializable;

public class RouteRequest {

  public String tag;

  public Uri uri;

  public Object payload;

  /** 参数数据 */
  public Bundle extras;

  public int requestCode = -1;

  public int timeout = 5 * 60;

  public boolean clearStack;

  /**
   * Fields are copied by reference, so the request holds the very Bundle the builder filled, and
   * later puts on that builder also show up in requests already built.
   */
  private RouteRequest(Builder builder) {
    this.tag = builder.tag;
    this.uri = builder.uri;
    this.payload = builder.payload;
    this.extras = builder.extras;
    this.requestCode = builder.requestCode;
    this.timeout = builder.timeout;
    this.clearStack = builder.clearStack;
  }

  public static Builder builder() {
    return new Builder();
  }

  public static final class Builder {

    public String tag;
    public Uri uri;
    /**
     * Each builder starts with its own empty Bundle, so a built request's extras is never null.
     */
    private Bundle extras = new Bundle();
    private Object payload;
    private int requestCode = -1;
    private int timeout = 5 * 60;
    private boolean clearStack;

    private Builder() {}

    public Builder setUri(Uri uri) {
      this.uri = uri;
      return this;
    }

    public Builder setTag(String tag) {
      this.tag = tag;
      return this;
    }

    /**
     * A later put with the same key replaces the earlier value in the Bundle.
     */
    public Builder putSerializable(String key, Serializable param) {
      extras.putSerializable(key, param);
      return this;
    }

    public Builder putString(String key, String param) {
      extras.putString(key, param);
      return this;
    }

    public Builder putBoolean(String key, boolean param) {
      extras.putBoolean(key, param);
      return this;
    }

    public RouteRequest build() {
      return new RouteRequest(this);
    }
  }
}
