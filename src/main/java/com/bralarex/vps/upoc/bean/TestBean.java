/*
 * Declares an empty class with no fields or methods.
 */
package com.bralarex.vps.upoc.bean;

public class TestBean {
}
