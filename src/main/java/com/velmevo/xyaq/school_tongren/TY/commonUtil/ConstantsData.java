/*
 * Declares an empty class with no fields or methods.
 */
package com.velmevo.xyaq.school_tongren.TY.commonUtil;

public class ConstantsData {
}
