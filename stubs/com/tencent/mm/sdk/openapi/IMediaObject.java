/*
 * Stand-in for the (old) WeChat SDK's shared-content marker (com.tencent.mm.sdk.openapi.IMediaObject).
 */
package com.tencent.mm.sdk.openapi;

public interface IMediaObject {
}
