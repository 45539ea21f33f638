/*
 * Maps a stored file's id, name, numeric type and download URL from JSON, relying on public field
 * names since no key is renamed.
 */
package com.lornera.jubao.beans.depository;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class DepUnbindFileBean {
    /**
     * id : 5e/YeRsh6okbIY1USwk2sA==
     * name : 77.png
     * type : 0
     * url : https://files.example/fileserver/download/rootPath/5e/YeRsh6okbIY1USwk2sA==
     */

    public String id;
    public String name;
    public int type;
    public String url;
}
