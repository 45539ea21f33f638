/*
 * Wraps one local File reference in a public field, with no JSON mapping.
 */
package com.lornera.jubao.beans.depository;

import java.io.File;

public class FileUploadBean {
    public File uploadFile;
}
