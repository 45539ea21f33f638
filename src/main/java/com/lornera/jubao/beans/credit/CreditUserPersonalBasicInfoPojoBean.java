/*
 * Serializable type that declares no fields, so instances carry no data.
 */
package com.lornera.jubao.beans.credit;

import java.io.Serializable;

public class CreditUserPersonalBasicInfoPojoBean implements Serializable {
}
