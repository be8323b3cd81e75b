package com.velmevo.xyaq.school_tongren.model;

/**
 * Declared as list element by GateAllActivity and GateQueryActivity, which never fill it.
 */
public class GateAllModel {
}
