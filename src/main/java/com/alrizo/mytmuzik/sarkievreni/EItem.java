/*
 * Declares an empty public class with no fields or methods.
 */
package com.alrizo.mytmuzik.sarkievreni;

public class EItem {
}
