/*
 * An empty public class: it declares no fields, constructors or methods.
 */
package com.bralarex.vps.yunpan;

public class ClassesAllSendParameters {
}
