/*
 * Wraps one ActAssetrecordTypeBean.Item as a section-list row for SectionEntity adapters, or
 * builds a header row from a flag and header text.
 */
package com.lornera.jubao.beans;

import com.chad.library.adapter.base.entity.SectionEntity;

public class ActAssetrecordTypeScreenBean extends SectionEntity<ActAssetrecordTypeBean.Item> {
    public ActAssetrecordTypeScreenBean(ActAssetrecordTypeBean.Item item) {
        super(item);
    }
    
    public ActAssetrecordTypeScreenBean(boolean isHeader, String header) {
        super(isHeader, header);
    }
    
    
}
