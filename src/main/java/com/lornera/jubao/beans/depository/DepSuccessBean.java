/*
 * Adds nothing to the file upload bean it extends; it only gives it another type name.
 */
package com.lornera.jubao.beans.depository;

public class DepSuccessBean extends FileUploadBean {
}
